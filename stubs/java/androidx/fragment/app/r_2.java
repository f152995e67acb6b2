// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package androidx.fragment.app;

public class r_2 {
    public Manager X;

    public static class Manager {
        public boolean K() {
            return false;
        }
    }
}
