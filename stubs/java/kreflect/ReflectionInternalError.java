// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package kreflect;

public class ReflectionInternalError extends RuntimeException {
    public ReflectionInternalError(String message, int kind) {
    }
}
