// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

public class PreviewConfig implements UseCaseConfig {
    public PreviewConfig(OptionsBundle bundle) {
    }
}
