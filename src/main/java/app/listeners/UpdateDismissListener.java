/*
 * Closes the app's screens when the forced update dialog is dismissed. It finds the Activity
 * behind the clicked view and finishes that activity's whole affinity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Kind 1: the "close" button of a forced update dialog. The update was not taken, so the app's
 * screens are closed.
 */
public final class UpdateDismissListener implements View.OnClickListener {
    public final int kind;

    public UpdateDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // The view's context may wrap the activity in several layers, so the loop unwraps until it
        // reaches an Activity. If no Activity is reached, onClick does nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
