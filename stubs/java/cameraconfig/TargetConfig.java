// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraconfig;

public class TargetConfig {
    public static Object OPTION_TARGET_CLASS;
    public static Object OPTION_TARGET_NAME;
}
