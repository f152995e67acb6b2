// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.triggers;

public class ConsentCodes {
    public static ConsentStatus fromChar(char code) {
        return null;
    }
}
