// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package fiam;

import android.app.Activity;
import android.graphics.Rect;

import shared.FiamDisplay;

public class FiamHolder {
    public FiamDisplay current;

    public static Rect getInsets(Activity activity) {
        return null;
    }
}
