/*
 * Click handler for material dialogs that runs one of two behaviours chosen by mode. Modes 0 to 6,
 * set through the first constructor, dismiss the dialog and then forward the click, with the
 * stored view, to an optional wrapped listener. Any other mode, which the second constructor fixes
 * at 7, opens the stored URL with a view intent started from the activity and then dismisses the
 * dialog. The fields hold different types per mode, so the casts in onClick depend on which
 * constructor built the object.
 */
package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * Values 0 to 6 select the forwarding branch, and any other value reaches the URL branch.
     */
    public  final int mode;
    /**
     * Either the wrapped View.OnClickListener, which may be null, for modes 0 to 6, or the URL
     * string for the link branch.
     */
    public  final Object data;
    /**
     * Either the view handed to the forwarded click or the activity that starts the link intent.
     */
    public  final KeyEvent.Callback target;
    public  final MaterialDialog dialog;

    /**
     * Stores the listener in data and the view in target. Callers pass 0 to 6, because any other
     * value sends clicks to the URL branch, whose casts expect a string and an activity.
     */
    public DialogClickListener(MaterialDialog dialog, View.OnClickListener onClickListener,
                               View view, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.data = onClickListener;
        this.target = view;
    }
    /**
     * Fixes mode at 7 so that every click takes the default branch.
     */
    public DialogClickListener(String url, MainActivity activity, MaterialDialog dialog) {
        this.mode = 7;
        this.data = url;
        this.target = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                final MaterialDialog dialog = this.dialog;

                final View view = (View) this.target;
                // The dialog and the view are checked before use, but the wrapped listener may be
                // null and is not checked.
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);

                KotlinIntrinsics.checkNotNullParameter("$view", view);
                // Dismissal is requested before the wrapped callback runs.
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                // With no wrapped listener, the click only closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            // Modes 1 to 6 repeat the steps of mode 0 exactly.
            case 1: {
                final MaterialDialog dialog = this.dialog;
                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                KotlinIntrinsics.checkNotNullParameter("$view", view);
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            case 2: {
                final MaterialDialog dialog = this.dialog;
                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                KotlinIntrinsics.checkNotNullParameter("$view", view);
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            case 3: {
                final MaterialDialog dialog = this.dialog;
                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                KotlinIntrinsics.checkNotNullParameter("$view", view);
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            case 4: {
                final MaterialDialog dialog = this.dialog;
                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                KotlinIntrinsics.checkNotNullParameter("$view", view);
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            case 5: {
                final MaterialDialog dialog = this.dialog;
                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                KotlinIntrinsics.checkNotNullParameter("$view", view);
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            case 6: {
                final MaterialDialog dialog = this.dialog;
                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                KotlinIntrinsics.checkNotNullParameter("$view", view);
                dialog.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            }
            // Reached by mode 7 and by any value outside 0 to 6.
            default:
                final MainActivity activity = (MainActivity) this.target;
                final String url = (String) this.data;
                final MaterialDialog dialog = this.dialog;
                try {
                    // The intent names no package, so the system picks whichever app handles the
                    // link's scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // No app could open the link; the dialog is closed anyway.
                }
                dialog.dismiss();
        }
       }
}
