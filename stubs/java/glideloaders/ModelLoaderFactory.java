// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glideloaders;

public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory multiFactory);

    void finish();
}
