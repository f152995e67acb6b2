/*
 * Abstract source of views by index, plus a readiness flag that subclasses report.
 */
package app.core;

import android.view.View;

public abstract class ViewSource {
    public abstract View getView(int index);

    public abstract boolean isReady();
}
