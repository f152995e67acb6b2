// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package camerautil;

public class PendingTask {
    public void run() {
    }
}
