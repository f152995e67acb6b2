// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package actions;

public class Action {
    public Action(int kind, Object target) {
    }
}
