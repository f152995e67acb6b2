/*
 * Turns a click into one closing or callback action chosen by mode, and target holds the object
 * that action applies to. Modes 0 to 2 send a back press to the per-app, plans or server screen.
 * Mode 3 cancels the service picker and mode 4 dismisses a MaterialDialog. Mode 5 calls a Boolean
 * callback with the opposite of the clicked view's selected state, and any other mode calls invoke
 * on target.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.activities.PlansActivity;
import com.privotia.smart.activities.ServerActivity;
import com.privotia.smart.activities.ServiceActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import runtime.KotlinIntrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its runtime type must match mode; a mismatch throws ClassCastException in onClick.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                PerAppActivity perAppActivity = (PerAppActivity) target;
                KotlinIntrinsics.checkNotNullParameter("this$0", perAppActivity);
                perAppActivity.onBackPressed();
                return;
            }
            case 1: {
                PlansActivity plansActivity = (PlansActivity) target;
                KotlinIntrinsics.checkNotNullParameter("this$0", plansActivity);
                plansActivity.onBackPressed();
                return;
            }
            case 2: {
                ServerActivity serverActivity = (ServerActivity) target;
                KotlinIntrinsics.checkNotNullParameter("this$0", serverActivity);
                serverActivity.onBackPressed();
                return;
            }
            case 3: {
                ServiceActivity serviceActivity = (ServiceActivity) target;
                KotlinIntrinsics.checkNotNullParameter("this$0", serviceActivity);
                // The caller gets no new selection.
                serviceActivity.setResult(Activity.RESULT_CANCELED);
                serviceActivity.finish();
                return;
            }
            case 4: {
                MaterialDialog dialog = (MaterialDialog) target;
                KotlinIntrinsics.checkNotNullParameter("$dialog", dialog);
                dialog.dismiss();
                return;
            }
            case 5: {
                kotlin.jvm.functions.Function1 action = (kotlin.jvm.functions.Function1) target;
                KotlinIntrinsics.checkNotNullParameter("$action", action);
                // Passes the toggled value; for example, a view that is selected gives false. The
                // view's own selected state is not changed here.
                action.invoke(!view.isSelected());
                return;
            }
            default: {
                ((A1.a_2) target).invoke();
                return;
            }
        }
    }

    public NavigationClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
