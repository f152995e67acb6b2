// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glideloaders;

public class MultiModelLoaderFactory {
    public ModelLoader build(Class modelClass, Class dataClass) {
        return null;
    }
}
