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

/**
 * Applies one connection UI state. State 0 is idle and 1 is connecting. State 2 and every higher
 * value reset the connection and show an error alert.
 */
public final class ConnectionStateRunnable implements Runnable {
    public final int state;
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity this$0 = this.activity;
        switch (state) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                AndroidHelpers.resetOnUiThread(this$0);
                ((TextView) this$0.findViewById(R.id.connectText)).setText("Connect Now");
                ((ImageView) this$0.findViewById(R.id.connectIcon)).setVisibility(View.VISIBLE);
                ((ProgressBar) this$0.findViewById(R.id.connectProgress)).setVisibility(View.GONE);
                // The main menu handler reads isConnecting to choose between connecting and
                // disconnecting.
                this$0.isConnecting = false;
                return;
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                ((TextView) this$0.findViewById(R.id.connectText)).setText("Connecting...");
                ((ImageView) this$0.findViewById(R.id.connectIcon)).setVisibility(View.GONE);
                ((ProgressBar) this$0.findViewById(R.id.connectProgress)).setVisibility(View.VISIBLE);
                // Set to true so the next tap on the same button disconnects instead of starting a
                // second attempt.
                this$0.isConnecting = true;
                return;
            }
            case 2: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                // Each error state resets first, then shows its alert.
                this$0.resetState();
                String message = "Unable to download vpn profile";
                DialogsKt.showAlert(this$0, message, "Close", null);
                return;
            }
            case 3: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                this$0.resetState();
                String message = "Invalid server response";
                DialogsKt.showAlert(this$0, message, "Close", null);
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                this$0.resetState();
                // Every state above 3 lands here, with the code-2 message.
                String message = "invalid server response (code 2)";
                DialogsKt.showAlert(this$0, message, "Close", null);
                return;
            }
        }
    }

    public ConnectionStateRunnable(MainActivity activity, int i) {
        this.state = i;
        this.activity = activity;
    }
}
