// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package gsoninternal;

public class JsonError extends RuntimeException {
    public JsonError(String message, int kind) {
    }
}
