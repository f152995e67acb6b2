/*
 * Builds and shows modal MaterialDialog popups for a BaseActivity from custom alert layouts.
 * createDialog makes the dialog and adds the layout; each show method then fills in the message
 * and button labels, hides the parts its variant does not use, and gives each active button a
 * DialogClickListener whose last argument differs per button. Every shown dialog is bound to the
 * activity's lifecycle and set so that back press and outside taps do not close it.
 */
package app.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.listeners2.DialogClickListener;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.privotia.smart.R;

import runtime.KotlinIntrinsics;

public abstract class DialogsKt {
    /**
     * Creates the modal dialog and adds layoutRes as its custom view; callers find their buttons
     * and message in it through getCustomView, so the layout must hold the ids they look up.
     */
    public static MaterialDialog createDialog(BaseActivity activity, int layoutRes) {
        MaterialDialog dialog = new MaterialDialog(activity, ModalDialog.INSTANCE);
        // Stores false under the custom-view vertical padding config key before the view is added.
        dialog.getConfig().put("md.custom_view_no_vertical_padding", Boolean.FALSE);
        dialog.getView().getContentLayout().addCustomView(layoutRes, null, false, false, false);
        return dialog;
    }

    /**
     * One-button alert: the cancel button stays in the layout but is hidden, and only the OK
     * button gets a listener.
     */
    public static void showAlert(BaseActivity activity, String message, String okText, View.OnClickListener okListener) {
        KotlinIntrinsics.checkParameterNotNull("activity", activity);
        KotlinIntrinsics.checkParameterNotNull("message", message);
        MaterialDialog dialog = createDialog(activity, R.layout.dialog_alert);
        View view = DialogCustomViewExtKt.getCustomView(dialog);
        View okView = view.findViewById(R.id.ok_button);
        // Fails fast with a null-check error if the layout lacks the OK button id.
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", okView);
        Button okButton = (Button) okView;
        View cancelView = view.findViewById(R.id.cancel_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", cancelView);
        // INVISIBLE rather than GONE keeps the cancel button's space, so the layout around the OK
        // button does not shift.
        cancelView.setVisibility(View.INVISIBLE);
        okButton.setText(okText);
        View messageView = view.findViewById(R.id.dialogBox_message);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", messageView);
        ((TextView) messageView).setText(message);
        // the last argument selects which button the listener acts for
        okButton.setOnClickListener(new DialogClickListener(dialog, okListener, view, 0));
        // Ties the dialog to the activity's lifecycle through the dialog library's lifecycle
        // extension.
        LifecycleExtKt.lifecycleOwner(dialog, activity);
        // With both flags off, neither back press nor a tap outside the dialog dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Two-button dialog: both buttons are shown and get listeners, told apart by the last
     * DialogClickListener argument, 3 for OK and 4 for cancel.
     */
    public static void showTwoButtonDialog(BaseActivity activity, String message, String okText, View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener) {
        KotlinIntrinsics.checkParameterNotNull("activity", activity);
        MaterialDialog dialog = createDialog(activity, R.layout.dialog_alert);
        View view = DialogCustomViewExtKt.getCustomView(dialog);
        View okView = view.findViewById(R.id.ok_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", okView);
        Button okButton = (Button) okView;
        View cancelView = view.findViewById(R.id.cancel_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", cancelView);
        Button cancelButton = (Button) cancelView;
        okButton.setText(okText);
        // A null cancelText falls back to the literal label Cancel.
        if (cancelText == null) {
            cancelButton.setText("Cancel");
        } else {
            cancelButton.setText(cancelText);
        }
        View messageView = view.findViewById(R.id.dialogBox_message);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", messageView);
        ((TextView) messageView).setText(message);
        okButton.setOnClickListener(new DialogClickListener(dialog, okListener, view, 3));
        cancelButton.setOnClickListener(new DialogClickListener(dialog, cancelListener, view, 4));
        LifecycleExtKt.lifecycleOwner(dialog, activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Image variant on the dialog_alert_image layout: the btn_cross image gets closeListener with
     * argument 1 and the OK button gets okListener with argument 2.
     */
    public static void showImageDialog(BaseActivity activity, String message, String okText, View.OnClickListener okListener, View.OnClickListener closeListener) {
        KotlinIntrinsics.checkParameterNotNull("activity", activity);
        KotlinIntrinsics.checkParameterNotNull("message", message);
        MaterialDialog dialog = createDialog(activity, R.layout.dialog_alert_image);
        // The image below is made INVISIBLE so its space is kept, while the cross label is GONE
        // and takes no space.
        View view = DialogCustomViewExtKt.getCustomView(dialog);
        ((ImageView) view.findViewById(R.id.iv_dialog_alert)).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.iv_subscibe_cross)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.btn_cross)).setOnClickListener(new DialogClickListener(dialog, closeListener, view, 1));
        View okView = view.findViewById(R.id.ok_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", okView);
        Button okButton = (Button) okView;
        View cancelView = view.findViewById(R.id.cancel_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", cancelView);
        // The cancel button is hidden but keeps its space, as in showAlert.
        cancelView.setVisibility(View.INVISIBLE);
        okButton.setText(okText);
        View messageView = view.findViewById(R.id.dialogBox_message);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", messageView);
        ((TextView) messageView).setText(message);
        okButton.setOnClickListener(new DialogClickListener(dialog, okListener, view, 2));
        LifecycleExtKt.lifecycleOwner(dialog, activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** The message dialog with an action button and a close cross; the same dialog as showImageDialog. */
    public static void showChoice(BaseActivity activity, String message, String okText, View.OnClickListener okListener, View.OnClickListener closeListener) {
        showImageDialog(activity, message, okText, okListener, closeListener);
    }
}
