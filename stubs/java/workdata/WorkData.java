// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package workdata;

public class WorkData {
    public static Object fromByteArray(byte[] bytes) {
        return null;
    }
}
