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

    public ChangePasswordResultRunnable(ChangePasswordActivity changePasswordActivity, int i) {
        this.mode = i;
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
                final MaterialDialog alertDialogBuilder = new MaterialDialog(screen, ModalDialog.INSTANCE);
                alertDialogBuilder.getConfig().put("md.custom_view_no_vertical_padding", Boolean.FALSE);
                alertDialogBuilder.getView().getContentLayout().addCustomView(R.layout.dialog_alert_image, null, false, false, false);
                View createView = DialogCustomViewExtKt.getCustomView(alertDialogBuilder);
                ((ImageView) createView.findViewById(R.id.btn_cross)).setOnClickListener(new DialogClickListener(alertDialogBuilder, null, createView, 5));
                View okView = createView.findViewById(R.id.ok_button);
                KotlinIntrinsics.checkNotNullExpressionValue("findViewById(...)", okView);
                Button button = (Button) okView;
                View cancelView = createView.findViewById(R.id.cancel_button);
                KotlinIntrinsics.checkNotNullExpressionValue("findViewById(...)", cancelView);
                ((Button) cancelView).setVisibility(View.INVISIBLE);
                button.setText("OK");
                View messageView = createView.findViewById(R.id.dialogBox_message);
                KotlinIntrinsics.checkNotNullExpressionValue("findViewById(...)", messageView);
                ((TextView) messageView).setText("Password has been changed successfully");
                button.setOnClickListener(new DialogClickListener(alertDialogBuilder, null, createView, 6));
                LifecycleExtKt.lifecycleOwner(alertDialogBuilder, screen);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setCanceledOnTouchOutside(false);
                alertDialogBuilder.show();
                return;
            }
            case 2: {
                ChangePasswordActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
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
