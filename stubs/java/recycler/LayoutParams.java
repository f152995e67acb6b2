// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

public class LayoutParams extends ViewGroup.MarginLayoutParams {
    public Rect decorInsets;

    public LayoutParams(int width, int height) {
        super(width, height);
    }
}
