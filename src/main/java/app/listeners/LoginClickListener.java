/*
 * Maps the login screen's clickable views to actions by mode. Modes 0 and 3 start a login against
 * NetworkClient.googleUrl, and modes 1 and 4 open PlansActivity. Mode 2 opens the link configured
 * as ForgetAccountUrl, and any other mode opens LockedUrl.
 */
package app.listeners;

import app.core.AndroidHelpers;
import app.listeners2.NetworkClient;
import runtime.KotlinIntrinsics;

import android.content.Intent;
import android.view.View;

import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.PlansActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        // The activity is read once before the switch, and every branch checks that it is non-null
        // before using it.
        LoginActivity screen = this.activity;
        switch (mode) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.attemptLogin(NetworkClient.googleUrl);
                return;
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.startActivity(new Intent(screen, PlansActivity.class));
                return;
            }
            case 2: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // openConfigLink receives the settings key name, not a URL; mode 5 and above pass
                // LockedUrl the same way.
                AndroidHelpers.openConfigLink(screen, "ForgetAccountUrl");
                return;
            }
            case 3: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.attemptLogin(NetworkClient.googleUrl);
                return;
            }
            case 4:
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.startActivity(new Intent(screen, PlansActivity.class));
                return;
            default:
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                AndroidHelpers.openConfigLink(screen, "LockedUrl");
                return;
        }
    }
}
