/*
 * Routes taps on the splash screen by action. Action 1 opens the main screen directly. Action 0,
 * and any value other than 1, retries login with the saved credentials against
 * NetworkClient.googleUrl.
 */
package app.listeners;

import android.view.View;

import app.core.AndroidHelpers;

import app.listeners2.NetworkClient;

import com.privotia.smart.activities.SplashScreenActivity;

import runtime.KotlinIntrinsics;

public final class SplashClickListener implements View.OnClickListener {
    /**
     * Only 1 behaves differently; 0 and every other value run the same login call.
     */
    public final int action;
    public final SplashScreenActivity activity;

    @Override
    public final void onClick(View view) {
        SplashScreenActivity screen = this.activity;
        switch (this.action) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.loginWithSavedCredentials(NetworkClient.googleUrl);
                return;
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                AndroidHelpers.openMainScreen(screen);
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.loginWithSavedCredentials(NetworkClient.googleUrl);
                return;
            }
        }
    }

    public SplashClickListener(SplashScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
