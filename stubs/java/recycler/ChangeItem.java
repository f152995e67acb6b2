// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import androidx.recyclerview.widget.RecyclerView;

public class ChangeItem {
    public RecyclerView.ViewHolder oldHolder;
}
