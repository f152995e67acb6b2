// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package camera;

public class ActivityRunnable implements Runnable {
    public ActivityRunnable(Object owner, int kind, Object arg) {
    }

    @Override
    public void run() {
    }
}
