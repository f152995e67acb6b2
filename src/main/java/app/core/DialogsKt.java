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
     * Builds a dialog around the given layout with no vertical padding on the custom view. The
     * caller fills in the views and shows it.
     */
    public static MaterialDialog createDialog(BaseActivity activity, int layoutRes) {
        MaterialDialog alertDialogBuilder = new MaterialDialog(activity, ModalDialog.INSTANCE);
        alertDialogBuilder.getConfig().put("md.custom_view_no_vertical_padding", Boolean.FALSE);
        alertDialogBuilder.getView().getContentLayout().addCustomView(Integer.valueOf(layoutRes), null, false, false, false);
        return alertDialogBuilder;
    }

    /**
     * Single-button alert. Unlike the two-button variant, message must be non-null.
     */
    public static void showAlert(BaseActivity activity, String message, String okText, View.OnClickListener okListener) {
        KotlinIntrinsics.checkParameterNotNull("activity", activity);
        KotlinIntrinsics.checkParameterNotNull("message", message);
        MaterialDialog createDialog = createDialog(activity, R.layout.dialog_alert);
        View view = DialogCustomViewExtKt.getCustomView(createDialog);
        View findViewById = view.findViewById(R.id.ok_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById);
        Button okButton = (Button) findViewById;
        View findViewById2 = view.findViewById(R.id.cancel_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById2);
        ((Button) findViewById2).setVisibility(View.INVISIBLE);
        okButton.setText(okText);
        View findViewById3 = view.findViewById(R.id.dialogBox_message);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById3);
        ((TextView) findViewById3).setText(message);
        // the last argument selects which button the listener acts for
        okButton.setOnClickListener(new DialogClickListener(createDialog, okListener, view, 0));
        LifecycleExtKt.lifecycleOwner(createDialog, activity);
        // Back press and outside touches cannot close it, so only the buttons act on it.
        createDialog.setCancelable(false);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }

    /**
     * Message is not null-checked here, unlike showAlert.
     */
    public static void showTwoButtonDialog(BaseActivity activity, String message, String okText, View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener) {
        KotlinIntrinsics.checkParameterNotNull("activity", activity);
        MaterialDialog createDialog = createDialog(activity, R.layout.dialog_alert);
        View view = DialogCustomViewExtKt.getCustomView(createDialog);
        View findViewById = view.findViewById(R.id.ok_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById);
        Button okButton = (Button) findViewById;
        View findViewById2 = view.findViewById(R.id.cancel_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById2);
        Button cancelButton = (Button) findViewById2;
        okButton.setText(okText);
        // A null cancelText falls back to "Cancel". okText has no such fallback.
        if (cancelText == null) {
            cancelButton.setText("Cancel");
        } else {
            cancelButton.setText(cancelText);
        }
        View findViewById3 = view.findViewById(R.id.dialogBox_message);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById3);
        ((TextView) findViewById3).setText(message);
        // Variants 3 and 4 tell the shared listener class which of the two buttons fired.
        okButton.setOnClickListener(new DialogClickListener(createDialog, okListener, view, 3));
        cancelButton.setOnClickListener(new DialogClickListener(createDialog, cancelListener, view, 4));
        LifecycleExtKt.lifecycleOwner(createDialog, activity);
        createDialog.setCancelable(false);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }

    /**
     * The image view and the cross-text lookups are not null-checked, so the layout must contain
     * them, or this throws.
     */
    public static void showImageDialog(BaseActivity activity, String message, String okText, View.OnClickListener okListener, View.OnClickListener closeListener) {
        KotlinIntrinsics.checkParameterNotNull("activity", activity);
        KotlinIntrinsics.checkParameterNotNull("message", message);
        MaterialDialog createDialog = createDialog(activity, R.layout.dialog_alert_image);
        View view = DialogCustomViewExtKt.getCustomView(createDialog);
        ((ImageView) view.findViewById(R.id.iv_dialog_alert)).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.iv_subscibe_cross)).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.btn_cross)).setOnClickListener(new DialogClickListener(createDialog, closeListener, view, 1));
        View findViewById4 = view.findViewById(R.id.ok_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById4);
        Button okButton = (Button) findViewById4;
        View findViewById5 = view.findViewById(R.id.cancel_button);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById5);
        ((Button) findViewById5).setVisibility(View.INVISIBLE);
        okButton.setText(okText);
        View findViewById6 = view.findViewById(R.id.dialogBox_message);
        KotlinIntrinsics.checkExpressionNotNull("findViewById(...)", findViewById6);
        ((TextView) findViewById6).setText(message);
        // Variant 2 differs from showAlert's 0 even though both are single OK buttons.
        okButton.setOnClickListener(new DialogClickListener(createDialog, okListener, view, 2));
        LifecycleExtKt.lifecycleOwner(createDialog, activity);
        createDialog.setCancelable(false);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }

    /** The message dialog with an action button and a close cross; the same dialog as showImageDialog. */
    public static void showChoice(BaseActivity activity, String message, String okText, View.OnClickListener okListener, View.OnClickListener closeListener) {
        showImageDialog(activity, message, okText, okListener, closeListener);
    }
}
