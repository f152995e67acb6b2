/*
 * Updates the main screen's connect button to match a numbered connection state, and is meant to
 * be posted to run later. State 0 restores the idle "Connect Now" look and clears
 * MainActivity.isConnecting. State 1 shows the progress spinner and sets that flag, which
 * MainMenuClickListener reads to choose between disconnecting and connecting. State 2, state 3 and
 * any other value reset the activity and show a one-button alert naming the failure.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AndroidHelpers;
import app.core.DialogsKt;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

public final class ConnectionStateRunnable implements Runnable {
    /**
     * Chooses the branch in run: 0 is idle, 1 is connecting, 2 is a failed profile download and 3
     * is an invalid response. Any other value, including a negative one, takes the default alert
     * branch.
     */
    public final int state;
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity screen = this.activity;
        switch (state) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                AndroidHelpers.resetOnUiThread(screen);
                ((TextView) screen.findViewById(R.id.connectText)).setText("Connect Now");
                ((ImageView) screen.findViewById(R.id.connectIcon)).setVisibility(View.VISIBLE);
                ((ProgressBar) screen.findViewById(R.id.connectProgress)).setVisibility(View.GONE);
                // Keeps the flag in step with the views, so the next tap on the connect button
                // starts a connection instead of tearing one down.
                screen.isConnecting = false;
                return;
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                ((TextView) screen.findViewById(R.id.connectText)).setText("Connecting...");
                ((ImageView) screen.findViewById(R.id.connectIcon)).setVisibility(View.GONE);
                ((ProgressBar) screen.findViewById(R.id.connectProgress)).setVisibility(View.VISIBLE);
                // With the flag set, the next tap on the connect button takes the disconnect path
                // in MainMenuClickListener.
                screen.isConnecting = true;
                return;
            }
            case 2: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // The activity is reset before the alert appears, so the screen has already left
                // the connecting state while the message is shown.
                screen.resetState();
                String message = "Unable to download vpn profile";
                DialogsKt.showAlert(screen, message, "Close", null);
                return;
            }
            case 3: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.resetState();
                String message = "Invalid server response";
                DialogsKt.showAlert(screen, message, "Close", null);
                return;
            }
            // Reached for every state outside 0 to 3, so an unexpected value still ends in a reset
            // and an alert instead of doing nothing.
            default: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                screen.resetState();
                String message = "invalid server response (code 2)";
                DialogsKt.showAlert(screen, message, "Close", null);
                return;
            }
        }
    }

    public ConnectionStateRunnable(MainActivity activity, int state) {
        this.state = state;
        this.activity = activity;
    }
}
