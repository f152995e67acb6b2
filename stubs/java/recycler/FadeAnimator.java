// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import android.animation.ValueAnimator;

public class FadeAnimator {
    public int state;
    public ValueAnimator animator;
}
