/*
 * Every test starts with the older Constants addresses pointed at the running backend under /old,
 * and with the static session, config and VPN state cleared, because those statics outlive a
 * single activity and would carry over between tests. Subclasses sign in through signedIn or open
 * screens through host, then use pref, lastStart, drain, dialog and settle to read what the screen
 * did. restartBackendWith swaps the backend's data and reapplies the addresses afterwards, built
 * from base as it stands then.
 */
package com.privotia.smart.older;

import app.core.PasswordCipher;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privotia.smart.testing.AppTestBase;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import net.melvono.tunnelingbase.SelectServiceActivity;
import net.melvono.tunnelingbase.SplashScreenActivity;
import net.melvono.tunnelingbase.StaticContext;
import net.melvono.tunnelingbase.tools.Constants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the older version's screen tests share: its addresses on the backend stand-in and its state. */
abstract class OldScreensTest extends AppTestBase {

    @Before
    public void resetOldVersion() {
        oldUrls();
        // The chained assignment nulls all three statics; sign-in through the older splash fills
        // StaticContext.User again.
        StaticContext.User = StaticContext.Services = StaticContext.Settings = null;
        Constants.API_Object = Constants.Sys = null;
        Constants.CurrentService = Constants.ServiceName.NONE;
        // Resets the shared VPN status to not connected, so a connection level left by an earlier
        // test is not read as current.
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    @After
    public void runPostedTasks() {
        // ButterKnife takes no click until a task it posts has run: run it before the looper is reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Restarts the backend on a copy of its data with pieces of text replaced (text, replacement, ...). */
    void restartBackendWith(String... replacements) throws Exception {
        // The path is resolved against the directory the tests run in.
        String data = Files.readString(Paths.get("stubs/server/data.json"));
        // Arguments go in pairs; an odd count throws on the last unpaired text. Each pair replaces
        // every occurrence, and a text that is absent changes nothing without any error.
        for (int i = 0; i < replacements.length; i += 2) {
            data = data.replace(replacements[i], replacements[i + 1]);
        }
        Path copy = Files.createTempFile("old-data", ".json");
        Files.writeString(copy, data);
        backend(copy);
        oldUrls();
    }

    /**
     * Built from base on each call, so it has to run again after any backend restart.
     */
    private void oldUrls() {
        Constants.AuthUrl = base + "/old/auth";
        Constants.TicketUrl = base + "/old/auth_app.php";
        Constants.ConfigUrl = base + "/old/Config.json";
        Constants.ConfigBackupUrl = base + "/old/backup/Config.json";
        Constants.StatusUrl = base + "/old/status.json";
    }

    /** Signs in with the demo account through the older splash, which leads to its service screen. */
    SelectServiceActivity signedIn() throws Exception {
        pref("USERNAME", "demo");
        // The preference holds the ciphered password, the form the older screens read back.
        pref("PASSWORD", PasswordCipher.encrypt("demo1234"));
        host.open(SplashScreenActivity.class);
        SelectServiceActivity screen = host.screen(SelectServiceActivity.class);
        settle();
        return screen;
    }

    void pref(String key, String value) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so a screen opened right after
        // reads the value.
        host.app.getSharedPreferences("PREF", 0).edit().putString(key, value).commit();
    }

    String pref(String key) {
        // A missing key reads as the empty string, which the sign-out checks compare against.
        return host.app.getSharedPreferences("PREF", 0).getString(key, "");
    }

    /** The activity start made last (Robolectric hands them out newest first). */
    Intent lastStart() {
        // Settling first lets a start posted from a click be recorded before it is read.
        settle();
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** Forgets the activity starts so far. */
    void drain() {
        // The empty body just pops each recorded start until none are left.
        while (shadowOf(host.app).getNextStartedActivity() != null) {
        }
    }

    /** The showing dialog with this message. */
    Dialog dialog(String message) throws Exception {
        // A one-element array lets the lambda hand its match back out.
        Dialog[] found = new Dialog[1];
        // Polls for up to 20 seconds; the assertion message names the text that never appeared.
        assertTrue("no dialog " + message, host.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView text = d.findViewById(android.R.id.message);
                // isShowing drops dialogs that were already dismissed but stay in the shown list;
                // a later match overwrites an earlier one.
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
        // 200 ms of clock is enough for the layouts and short timers these screens post.
        advance(200);
    }
}
