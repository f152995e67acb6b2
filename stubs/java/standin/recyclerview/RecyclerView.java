// Compile-only stand-in for a library internal that SplashBridge and RunnableDispatcher name; no job reaches it.
package standin.recyclerview;

import recycler.ItemAnimator;
import recycler.ViewHolder;

/**
 * Kept out of androidx.recyclerview.widget so the real RecyclerView the screens use is not shadowed.
 */
public class RecyclerView {
    public ItemAnimator E0;
    public boolean c1;
    public Recycler V;

    public void S() {
    }

    public void f(ViewHolder holder) {
    }

    public static class Recycler {
        public void unscrapView(ViewHolder holder) {
        }
    }
}
