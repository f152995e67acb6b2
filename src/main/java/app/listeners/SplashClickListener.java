package app.listeners;

import android.view.View;

import app.core.AndroidHelpers;

import app.listeners2.NetworkClient;

import com.privotia.smart.activities.SplashScreenActivity;

import runtime.KotlinIntrinsics;

/**
 * Actions 0 and any value above 1 retry login with saved credentials. Action 1 goes straight to
 * the main screen.
 */
public final class SplashClickListener implements View.OnClickListener {
    public final int action;
    public final SplashScreenActivity activity;

    @Override
    public final void onClick(View vv) {
        SplashScreenActivity this$0 = this.activity;
        switch (this.action) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                // Both retry branches pass the same URL.
                this$0.loginWithSavedCredentials(NetworkClient.googleUrl);
                return;
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                AndroidHelpers.openMainScreen(this$0);
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                this$0.loginWithSavedCredentials(NetworkClient.googleUrl);
                return;
            }
        }
    }

    public SplashClickListener(SplashScreenActivity splashScreenActivity, int i) {
        this.action = i;
        this.activity = splashScreenActivity;
    }
}
