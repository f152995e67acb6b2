// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package glideloaders;

import android.content.Context;

public class ContextLoader implements ModelLoader {
    public ContextLoader(Context context, int kind) {
    }
}
