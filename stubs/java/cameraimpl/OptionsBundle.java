// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

public class OptionsBundle {
    public static OptionsBundle from(MutableOptionsBundle bundle) {
        return null;
    }
}
