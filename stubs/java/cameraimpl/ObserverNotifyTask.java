// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

import com.google.android.gms.internal.measurement.H1_2;

public class ObserverNotifyTask implements Runnable {
    public ObserverNotifyTask(H1_2 observable, ChainStep previous, ChainStep next, int kind) {
    }

    @Override
    public void run() {
    }
}
