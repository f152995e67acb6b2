package com.privotia.smart.engines;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.listeners2.NetworkClient;

import com.belvetec.ang.service.V2RayServiceManager;
import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.testing.AndroidHost;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backend stand-in and host for the connection tests; the main screen is reached by logging in. */
abstract class ConnectTestBase {
    protected AndroidHost host;

    @Before
    public void setUp() throws Exception {
        int port = BackendServer.start(0, Paths.get("stubs/server/data.json"));
        NetworkClient.googleUrl = "http://127.0.0.1:" + port + "/login";
        NetworkClient.bingUrl = "http://localhost:" + port + "/login";
        host = new AndroidHost();
        // Engine state that earlier tests of this sandbox left in statics.
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        V2RayServiceManager.INSTANCE.stopVService(host.app);
    }

    @After
    public void tearDown() {
        host.closeScreens();
        BackendServer.stop();
    }

    /** Logs in from the launcher with the service and the server (its _id) that were used last. */
    protected MainActivity mainScreen(String service, int serverId) throws Exception {
        host.app.getSharedPreferences("APPDATA", 0).edit()
                .putString("USERNAME", "demo").putString("PASSWORD", "demo1234")
                .putString("LAST_SERVICE", service).putString("LAST_SERVER", "{\"_id\":" + serverId + "}")
                .commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return (MainActivity) nextScreen();
    }

    /** Taps connect on the main screen and returns the screen that opens. */
    protected ConnectedActivity connect(String service, int serverId) throws Exception {
        MainActivity main = mainScreen(service, serverId);
        main.findViewById(R.id.btnChange).performClick();
        return (ConnectedActivity) nextScreen();
    }

    protected Activity nextScreen() throws Exception {
        Activity[] next = new Activity[1];
        assertTrue("no screen opened", host.waitFor(() -> (next[0] = open()) != null, 20_000));
        return next[0];
    }

    private Activity open() {
        try {
            return host.nextScreen();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Pumps the app for a while. */
    protected void idle(long millis) throws Exception {
        host.waitFor(() -> false, millis);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the alert on show, or null. */
    protected static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.dialogBox_message)).getText().toString();
    }
}
