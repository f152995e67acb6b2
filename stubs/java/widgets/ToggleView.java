// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package widgets;

import android.content.Context;
import android.view.View;

public class ToggleView extends View {
    public Object pendingUpdate;

    public ToggleView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
    }
}
