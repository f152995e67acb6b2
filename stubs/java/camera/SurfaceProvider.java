// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package camera;

public interface SurfaceProvider {
    void onSurfaceRequested(SurfaceRequest surfaceRequest);
}
