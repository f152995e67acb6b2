// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AnimationBatch extends ItemAnimator {
    public ArrayList pendingRemovals;
    public ArrayList pendingMoves;
    public ArrayList pendingChanges;
    public ArrayList pendingAdditions;
    public ArrayList<RecyclerView.ViewHolder> removeAnimations;
    public ArrayList movesList;
    public ArrayList changesList;
    public ArrayList additionsList;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;
}
