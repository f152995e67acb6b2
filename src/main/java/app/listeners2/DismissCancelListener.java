/*
 * Turns a dialog cancel into a click on the wrapped listener, passing a null view. If the listener
 * is null, a cancel does nothing.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.view.View;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final View.OnClickListener listener;

    public DismissCancelListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (this.listener != null) {
            this.listener.onClick(null);
        }
    }
}
