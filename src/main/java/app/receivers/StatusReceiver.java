/*
 * Turns status broadcasts into main-screen actions. onReceive first checks the saved service, then
 * maps the broadcast's key either to moving on to the connected screen or to resetting the button
 * with an alert.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AndroidHelpers;
import app.core.DialogsKt;

import com.belvetec.ang.AppConfig;
import com.privotia.smart.activities.MainActivity;

import java.util.Locale;

/**
 * Kind 3: the main screen's listener for the v2ray service's broadcasts
 * ("com.belvetec.ang.action.activity", int extra "key"). While "kerio connect" is the chosen
 * service, running (11) or started (31) moves to the connected screen, and a failed start (32)
 * resets the connect button and shows an alert.
 */
public final class StatusReceiver extends BroadcastReceiver {
    public final int kind;
    public final MainActivity activity;

    public StatusReceiver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lower-casing with Locale.ROOT makes the match ignore letter case and the device
        // language. A saved name that differs only in case still passes.
        if (!AndroidHelpers.getLastService(activity).toLowerCase(Locale.ROOT).equals("kerio connect")) {
            return;
        }
        // A missing extra reads as 0, which matches none of the three states (11, 31 or 32), so
        // such a broadcast is ignored.
        int key = intent.getIntExtra("key", 0);
        if (key == AppConfig.MSG_STATE_RUNNING || key == AppConfig.MSG_STATE_START_SUCCESS) {
            AndroidHelpers.startMainCoroutine(activity);
        } else if (key == AppConfig.MSG_STATE_START_FAILURE) {
            activity.hideProgress();
            DialogsKt.showAlert(activity, "Unable to create connection", "Close", null);
        }
    }
}
