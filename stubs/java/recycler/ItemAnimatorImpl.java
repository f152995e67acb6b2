// Compile-only stand-in for a library internal that SplashBridge names; no job reaches it.
package recycler;

import java.util.ArrayList;

public class ItemAnimatorImpl extends ItemAnimator {
    public ArrayList pendingAdditions;
    public ArrayList pendingRemovals;

    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return false;
    }

    public void resetAnimation(ViewHolder holder) {
    }
}
