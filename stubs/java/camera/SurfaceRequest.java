// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package camera;

import cameraimpl.CameraInternal;
import cameraimpl.PreviewCallback;

import java.util.concurrent.Executor;

public class SurfaceRequest {
    public CameraInternal camera;

    public void setTransformationInfoListener(Executor executor, PreviewCallback listener) {
    }
}
