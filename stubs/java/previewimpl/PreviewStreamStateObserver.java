// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package previewimpl;

public class PreviewStreamStateObserver {
    public PreviewStreamStateObserver(Object cameraInfo, Object streamState, PreviewViewImplementation implementation) {
    }
}
