// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package shared;

import java.util.Set;

public class Observer {
    public void notifyInvalidated(Set tables) {
    }
}
