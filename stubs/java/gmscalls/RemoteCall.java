// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gmscalls;

public interface RemoteCall {
    void accept(Object client, Object taskSource);
}
