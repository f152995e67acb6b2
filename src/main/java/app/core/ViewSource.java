package app.core;

import android.view.View;

/**
 * Supplies views by index once isReady reports true.
 */
public abstract class ViewSource {
    public abstract View getView(int i);

    public abstract boolean isReady();
}
