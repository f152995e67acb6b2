// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.vpn.profiles;

public class ErrorFactory {
    public static StringBuilder builderOf(String start) {
        return null;
    }
}
