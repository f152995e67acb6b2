/*
 * Listens for state broadcasts from the connection service. When a stop-type state arrives while
 * the saved last service matches a fixed label, it sends the connected screen back to the main
 * screen.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.AndroidHelpers;

import com.belvetec.ang.AppConfig;
import com.privotia.smart.activities.ConnectedActivity;

import java.util.Locale;

/**
 * Replies of the kerio connect (v2ray) service on the connected screen (kind 2): NOT_RUNNING (12)
 * or STOP_SUCCESS (41) while "kerio connect" is the last service means the tunnel is down, so the
 * main screen is opened.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final int kind;
    public final ConnectedActivity screen;

    public EventReceiver(int kind, ConnectedActivity screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is read as key 0 instead of failing.
        int key = intent != null ? intent.getIntExtra("key", 0) : 0;
        // Lower-casing with Locale.ROOT makes the label comparison independent of the device
        // language and of how the stored service name is capitalised.
        if ((key == AppConfig.MSG_STATE_NOT_RUNNING || key == AppConfig.MSG_STATE_STOP_SUCCESS)
                && AndroidHelpers.getLastService(screen).toLowerCase(Locale.ROOT).equals("kerio connect")) {
            AndroidHelpers.openMainScreen(screen);
        }
    }
}
