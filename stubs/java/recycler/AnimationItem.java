// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationItem {
    public RecyclerView.ViewHolder holder;
}
