// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmsapi;

public class BaseClient {
    public Object getService() {
        return null;
    }
}
