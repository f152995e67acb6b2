// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

public class PreviewCallback {
    public PreviewCallback(Object owner, Object first, Object second, int kind) {
    }
}
