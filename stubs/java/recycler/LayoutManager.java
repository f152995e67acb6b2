// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package recycler;

import android.view.View;

public class LayoutManager {
    public int height;

    public View getChildAt(int index) {
        return null;
    }

    public int getPaddingTop() {
        return 0;
    }

    public int getPaddingBottom() {
        return 0;
    }
}
