// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package sheet;

public class SheetTask {
    public boolean pending;
    public Object behavior;
    public int state;

    public void setState(int state) {
    }
}
