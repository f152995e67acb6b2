// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package slots;

public class Slot {
    public Object value;
    public Object owner;
}
