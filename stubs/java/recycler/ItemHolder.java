// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package recycler;

import android.view.View;

public class ItemHolder {
    public View itemView;
}
