// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gsonconstruct;

public interface ObjectConstructor {
    Object construct();
}
