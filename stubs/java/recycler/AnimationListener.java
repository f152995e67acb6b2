// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationListener extends AnimatorListenerAdapter {
    public AnimationListener(AnimationBatch batch, RecyclerView.ViewHolder holder, ViewPropertyAnimator animator, View view) {
    }
}
