// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package previewimpl;

import androidx.camera.view.PreviewView;

public class SurfaceViewImplementation extends PreviewViewImplementation {
    public SurfaceViewImplementation(PreviewView view, Object transform) {
    }
}
