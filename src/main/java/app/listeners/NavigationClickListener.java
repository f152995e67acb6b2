package app.listeners;

import android.app.Activity;
import android.view.View;

import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.activities.PlansActivity;
import com.privotia.smart.activities.ServerActivity;
import com.privotia.smart.activities.ServiceActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import io.github.g00fy2.quickie.QROverlayView;

import runtime.KotlinIntrinsics;

/**
 * mode picks both the action and the required type of target. A mismatch throws ClassCastException
 * on click.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View vv) {
        Object obj = target;
        switch (mode) {
            case 0: {
                int i = PerAppActivity.INITIAL_VALUE;
                PerAppActivity this$0 = (PerAppActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                this$0.onBackPressed();
                return;
            }
            case 1: {
                int i2 = PlansActivity.INITIAL_VALUE;
                PlansActivity this$02 = (PlansActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$02);
                this$02.onBackPressed();
                return;
            }
            case 2: {
                int i3 = ServerActivity.INITIAL_VALUE;
                ServerActivity this$03 = (ServerActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$03);
                this$03.onBackPressed();
                return;
            }
            case 3: {
                int i4 = ServiceActivity.INITIAL_VALUE;
                ServiceActivity this$04 = (ServiceActivity) obj;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$04);
                // The caller gets no new selection.
                this$04.setResult(Activity.RESULT_CANCELED);
                this$04.finish();
                return;
            }
            case 4: {
                MaterialDialog dialog = (MaterialDialog) obj;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                dialog.dismiss();
                return;
            }
            case 5: {
                int i5 = QROverlayView.o0;
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) obj;
                KotlinIntrinsics.checkNotNullParameter("$action", action);
                // Passes the inverse of the view's selected state; the view's own selection is not
                // changed here.
                action.invoke(!vv.isSelected());
                return;
            }
            default: {
                // Every mode above 5.
                int i6 = QROverlayView.o0;
                ((A1.a_2) obj).invoke();
                return;
            }
        }
    }

    public NavigationClickListener(int i, Object target) {
        this.mode = i;
        this.target = target;
    }
}
