/*
 * Shared setup for the connection tests. Engines are reset before each test and screens closed
 * after. Helpers log in with a chosen service and server, tap connect, and read the open alert.
 */
package com.privotia.smart.engines;

import com.belvetec.ang.service.V2RayServiceManager;
import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.testing.AppTestBase;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Before;

/** The connection tests' engines in their idle state; the main screen is reached by logging in. */
abstract class ConnectTestBase extends AppTestBase {

    @Before
    public void resetEngines() {
        // Engine state that earlier tests of this sandbox left in statics.
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        // Stops the V2Ray service too, so a running flag left by an earlier test cannot pass the
        // next one.
        V2RayServiceManager.INSTANCE.stopVService(host.app);
    }

    @After
    public void closeScreens() {
        host.closeScreens();
    }

    /** Logs in from the launcher with the service and the server (its _id) that were used last. */
    protected MainActivity mainScreen(String service, int serverId) throws Exception {
        // Only _id is stored; serverId 9 gives {"_id":9}. commit writes synchronously, so the
        // login on the next line reads it.
        prefs().edit().putString("LAST_SERVICE", service).putString("LAST_SERVER", "{\"_id\":" + serverId + "}").commit();
        return mainScreen();
    }

    /** Taps connect on the main screen and returns the screen that opens. */
    protected ConnectedActivity connect(String service, int serverId) throws Exception {
        mainScreen(service, serverId).findViewById(R.id.btnChange).performClick();
        // Fails unless the connect tap opens the connected screen.
        return host.screen(ConnectedActivity.class);
    }

    /** The message of the alert on show, or null. */
    protected static String alertText() {
        // The message view is read only when a dialog is showing.
        return dialog() == null ? null : text(dialog(), R.id.dialogBox_message);
    }
}
