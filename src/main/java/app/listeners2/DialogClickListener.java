package app.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The first constructor takes a mode of 0 to 6. The second always uses 7, the link-opening mode.
 */
public final class DialogClickListener implements View.OnClickListener {

    public  final int mode;
    public  final Object data;
    public  final KeyEvent.Callback target;
    public  final MaterialDialog dialog;

    /**
     * Any mode outside 0 to 6 goes to the link branch. That branch casts target to MainActivity
     * and data to String, so only the second constructor fits it.
     */
    public DialogClickListener(MaterialDialog alertDialogBuilder, View.OnClickListener onClickListener,
                               View view, int mode) {
        this.mode = mode;
        this.dialog = alertDialogBuilder;
        this.data = onClickListener;
        this.target = view;
    }
    public DialogClickListener(String url, MainActivity activity, MaterialDialog dialog) {
        this.mode = 7;
        this.data = url;
        this.target = activity;
        this.dialog = dialog;
    }
    /**
     * Modes 0 to 6 run identical code: close the dialog, then forward the click.
     */
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                final MaterialDialog alertDialogBuilder = (MaterialDialog) this.dialog;

                final View view = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder);

                KotlinIntrinsics.checkNotNullParameter("$view", view);
                // The dialog is closed before the listener runs, so the listener always sees a
                // closed dialog.
                alertDialogBuilder.dismiss();
                final View.OnClickListener onClickListener = (View.OnClickListener) this.data;
                // A null listener is allowed; the click then only closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            case 1:
                final MaterialDialog alertDialogBuilder1 = (MaterialDialog) this.dialog;
                final View view1 = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder1);
                KotlinIntrinsics.checkNotNullParameter("$view", view1);
                alertDialogBuilder1.dismiss();
                final View.OnClickListener onClickListener1 = (View.OnClickListener) this.data;
                if (onClickListener1 != null) {
                    onClickListener1.onClick(view1);
                    return;
                }
                return;
            case 2:
                final MaterialDialog alertDialogBuilder2 = (MaterialDialog) this.dialog;
                final View view2 = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder2);
                KotlinIntrinsics.checkNotNullParameter("$view", view2);
                alertDialogBuilder2.dismiss();
                final View.OnClickListener onClickListener2 = (View.OnClickListener) this.data;
                if (onClickListener2 != null) {
                    onClickListener2.onClick(view2);
                    return;
                }
                return;
            case 3:
                final MaterialDialog alertDialogBuilder3 = (MaterialDialog) this.dialog;
                final View view3 = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder3);
                KotlinIntrinsics.checkNotNullParameter("$view", view3);
                alertDialogBuilder3.dismiss();
                final View.OnClickListener onClickListener3 = (View.OnClickListener) this.data;
                if (onClickListener3 != null) {
                    onClickListener3.onClick(view3);
                    return;
                }
                return;
            case 4:
                final MaterialDialog alertDialogBuilder4 = (MaterialDialog) this.dialog;
                final View view4 = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder4);
                KotlinIntrinsics.checkNotNullParameter("$view", view4);
                alertDialogBuilder4.dismiss();
                final View.OnClickListener onClickListener4 = (View.OnClickListener) this.data;
                if (onClickListener4 != null) {
                    onClickListener4.onClick(view4);
                    return;
                }
                return;
            case 5:
                final MaterialDialog alertDialogBuilder5 = (MaterialDialog) this.dialog;
                final View view5 = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder5);
                KotlinIntrinsics.checkNotNullParameter("$view", view5);
                alertDialogBuilder5.dismiss();
                final View.OnClickListener onClickListener5 = (View.OnClickListener) this.data;
                if (onClickListener5 != null) {
                    onClickListener5.onClick(view5);
                    return;
                }
                return;
            case 6:
                final MaterialDialog alertDialogBuilder6 = (MaterialDialog) this.dialog;
                final View view6 = (View) this.target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", alertDialogBuilder6);
                KotlinIntrinsics.checkNotNullParameter("$view", view6);
                alertDialogBuilder6.dismiss();
                final View.OnClickListener onClickListener6 = (View.OnClickListener) this.data;
                if (onClickListener6 != null) {
                    onClickListener6.onClick(view6);
                    return;
                }
                return;
            // Reached for mode 7 and for any other value outside 0 to 6.
            default:
                final MainActivity activity = (MainActivity) this.target;
                final String url = (String) this.data;
                final MaterialDialog alertDialogBuilder7 = this.dialog;
                // Opens the link with any app that handles the view action.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // No app could open the link; the dialog is closed anyway.
                }
                // Runs whether or not the link opened, so the dialog never stays open after a
                // click.
                alertDialogBuilder7.dismiss();
        }
       }
}
