package com.privotia.smart.older;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privotia.smart.testing.AndroidHost;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import net.melvono.tunnelingbase.StaticContext;
import net.melvono.tunnelingbase.tools.Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the older version's screen tests share: the backend stand-in and the app's state. */
abstract class OldScreensTest {
    AndroidHost host;
    String base;

    @Before
    public void setUp() throws Exception {
        startBackend(Paths.get("stubs/server/data.json"));
        StaticContext.User = StaticContext.Services = StaticContext.Settings = null;
        Constants.API_Object = Constants.Sys = null;
        Constants.CurrentService = Constants.ServiceName.NONE;
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        host = new AndroidHost();
    }

    @After
    public void tearDown() {
        // ButterKnife takes no click until a task it posts has run: run it before the looper is reset.
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    /** Restarts the backend on a copy of its data with pieces of text replaced (text, replacement, ...). */
    void restartBackendWith(String... replacements) throws Exception {
        BackendServer.stop();
        String data = Files.readString(Paths.get("stubs/server/data.json"));
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        Path copy = Files.createTempFile("old-data", ".json");
        Files.writeString(copy, data);
        startBackend(copy);
    }

    private void startBackend(Path data) throws Exception {
        base = "http://127.0.0.1:" + BackendServer.start(0, data);
        Constants.AuthUrl = base + "/old/auth";
        Constants.TicketUrl = base + "/old/auth_app.php";
        Constants.ConfigUrl = base + "/old/Config.json";
        Constants.ConfigBackupUrl = base + "/old/backup/Config.json";
        Constants.StatusUrl = base + "/old/status.json";
    }

    void pref(String key, String value) {
        host.app.getSharedPreferences("PREF", 0).edit().putString(key, value).commit();
    }

    String pref(String key) {
        return host.app.getSharedPreferences("PREF", 0).getString(key, "");
    }

    /** Opens each screen the app starts, as Android would, until one of the given type. */
    <T extends Activity> T screen(Class<T> type) throws Exception {
        Activity[] found = new Activity[1];
        assertTrue("no " + type.getSimpleName(), host.waitFor(() -> {
            host.closeFinishedScreens();
            try {
                Activity next = host.nextScreen();
                if (type.isInstance(next)) {
                    found[0] = next;
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        }, 20_000));
        return type.cast(found[0]);
    }

    /** The activity start made last (Robolectric hands them out newest first). */
    Intent lastStart() {
        settle();
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** Forgets the activity starts so far. */
    void drain() {
        while (shadowOf(host.app).getNextStartedActivity() != null) {
        }
    }

    /** The showing dialog with this message. */
    Dialog dialog(String message) throws Exception {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog " + message, host.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(android.R.id.message);
                if (d.isShowing() && text != null && message.equals(text.getText().toString())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 20_000));
        return found[0];
    }

    /** Runs the main looper with the clock moving on, so that layout and timers run. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
