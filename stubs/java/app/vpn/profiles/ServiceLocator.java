// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package app.vpn.profiles;

import app.triggers.AppContext;
import app.triggers.RemoteService;

public class ServiceLocator {
    public static RemoteService getService(AppContext context) {
        return null;
    }
}
