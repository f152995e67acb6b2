/*
 * Runnable that shows the splash screen's connection error dialog, with offlineOk choosing the
 * variant. The two-button dialog uses SplashClickListener kind 0 for Retry and kind 1 for
 * Continue; the one-button alert uses kind 2 for Retry.
 */
package app.listeners;

import app.core.DialogsKt;

import com.privotia.smart.activities.SplashScreenActivity;

/**
 * The splash screen's "no server" dialog. With a valid cached reply the user may retry or continue
 * offline; without one only a retry is offered.
 */
public final class DispatchRunnable implements Runnable {
    public final boolean offlineOk;
    public final SplashScreenActivity activity;

    public DispatchRunnable(boolean offlineOk, SplashScreenActivity activity) {
        this.offlineOk = offlineOk;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (offlineOk) {
            DialogsKt.showTwoButtonDialog(activity, "Unable to connect to the server", "Retry", new SplashClickListener(activity, 0), "Continue", new SplashClickListener(activity, 1));
        } else {
            DialogsKt.showAlert(activity, "Unable to connect to the server", "Retry", new SplashClickListener(activity, 2));
        }
    }
}
