// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package previewimpl;

import camera.SurfaceRequest;
import cameraimpl.PreviewCallback;

public abstract class PreviewViewImplementation {
    public void onSurfaceRequested(SurfaceRequest surfaceRequest, PreviewCallback callback) {
    }
}
