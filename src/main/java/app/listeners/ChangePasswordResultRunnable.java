/*
 * Delivers the outcome of the password-change request to the screen as a Runnable whose mode picks
 * the reaction. Mode 0 resets the screen through AndroidHelpers and reports that the server was
 * unreachable. Mode 1 builds a non-cancellable image dialog confirming the change, and mode 2
 * reports a server error. Any other mode only resets the screen.
 */
package app.listeners;

import app.core.AndroidHelpers;
import app.core.DialogsKt;
import app.listeners2.DialogClickListener;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.privotia.smart.R;
import com.privotia.smart.activities.ChangePasswordActivity;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import runtime.KotlinIntrinsics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChangePasswordResultRunnable implements Runnable {
    public final int mode;
    public final ChangePasswordActivity activity;

    public ChangePasswordResultRunnable(ChangePasswordActivity changePasswordActivity, int mode) {
        this.mode = mode;
        this.activity = changePasswordActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ChangePasswordActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                AndroidHelpers.resetOnUiThread(screen);
                DialogsKt.showAlert(screen, "Unable to connect to the server", "OK", null);
                return;
            }
            case 1: {
                final ChangePasswordActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // Mode 1 uses the dialog_alert_image layout and hides its cancel button, so only
                // the OK button and the cross remain.
                final MaterialDialog dialog = new MaterialDialog(screen, ModalDialog.INSTANCE);
                // Sets the material-dialogs flag for the custom view's vertical padding to false
                // before the custom view is added.
                dialog.getConfig().put("md.custom_view_no_vertical_padding", Boolean.FALSE);
                dialog.getView().getContentLayout().addCustomView(R.layout.dialog_alert_image, null, false, false, false);
                View view = DialogCustomViewExtKt.getCustomView(dialog);
                ((ImageView) view.findViewById(R.id.btn_cross)).setOnClickListener(new DialogClickListener(dialog, null, view, 5));
                View okView = view.findViewById(R.id.ok_button);
                // Each findViewById result is checked, so a layout lacking ok_button,
                // cancel_button or dialogBox_message fails here with a named check instead of
                // later.
                KotlinIntrinsics.checkNotNullExpressionValue("findViewById(...)", okView);
                Button okButton = (Button) okView;
                View cancelView = view.findViewById(R.id.cancel_button);
                KotlinIntrinsics.checkNotNullExpressionValue("findViewById(...)", cancelView);
                // INVISIBLE rather than GONE keeps the cancel button's space in the layout, so the
                // OK button stays where the layout puts it.
                cancelView.setVisibility(View.INVISIBLE);
                okButton.setText("OK");
                View messageView = view.findViewById(R.id.dialogBox_message);
                KotlinIntrinsics.checkNotNullExpressionValue("findViewById(...)", messageView);
                ((TextView) messageView).setText("Password has been changed successfully");
                // The cross and the OK button both get a DialogClickListener on the same dialog;
                // modes 5 and 6 decide what each one does.
                okButton.setOnClickListener(new DialogClickListener(dialog, null, view, 6));
                // Ties the dialog to the activity's lifecycle and blocks dismissal by back press
                // or outside touch, so it closes only through its own buttons.
                LifecycleExtKt.lifecycleOwner(dialog, screen);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            case 2: {
                ChangePasswordActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // Unlike mode 0, this path does not call resetOnUiThread before showing the alert.
                DialogsKt.showAlert(screen, "Unable to change your password at this moment\n(Server Error)", "OK", null);
                return;
            }
            default: {
                ChangePasswordActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                AndroidHelpers.resetOnUiThread(screen);
                return;
            }
        }
    }
}
