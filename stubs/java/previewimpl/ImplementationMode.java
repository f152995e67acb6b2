// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package previewimpl;

public class ImplementationMode {
}
