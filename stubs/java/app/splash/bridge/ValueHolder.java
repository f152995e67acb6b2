// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.splash.bridge;

public class ValueHolder {
    public ValueHolder(String first, int kind, String second) {
    }
}
