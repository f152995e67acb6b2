// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package app.triggers;

public enum ConsentStatus {
    UNINITIALIZED
}
