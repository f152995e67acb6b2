// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package shared;

import android.view.View;
import android.view.ViewGroup;

import fiam.FiamParams;

public class FiamDisplay {
    public ViewGroup getRootView() {
        return null;
    }

    public FiamParams getParams() {
        return null;
    }

    public View getDialogView() {
        return null;
    }
}
