// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glideloaders;

import android.content.res.Resources;

public class ResourceLoader implements ModelLoader {
    public ResourceLoader(Resources resources, ModelLoader uriLoader) {
    }
}
