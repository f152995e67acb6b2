// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package proxy;

public class StateMachine {
    public int state;
    public int nextState;
    public Object callback;

    public Object getStatus() {
        return null;
    }
}
