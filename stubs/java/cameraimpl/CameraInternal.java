// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package cameraimpl;

import com.google.android.gms.internal.measurement.H1_2;

public class CameraInternal {
    public Object getCameraInfo() {
        return null;
    }

    public H1_2 getStateObservable() {
        return null;
    }
}
