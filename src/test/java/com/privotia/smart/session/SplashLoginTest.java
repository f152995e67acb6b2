/*
 * Tests the splash screen's automatic login with an account saved in the APPDATA preferences. It
 * covers which login replies open the main screen, how the reply is cached under CONNECTION_DATA,
 * and how that cache lets the user continue when the server cannot be reached. Each launch opens a
 * fresh splash screen on the same host, so preferences and the app's statics carry over between
 * launches within one test, and each host.screen call takes the next started activity in order.
 */
package com.privotia.smart.session;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;

import org.junit.Test;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Splash auto-login against the backend stand-in, from the launcher activity, with and without the server. */
public class SplashLoginTest extends SessionTestBase {

    @Test
    public void savedAccountOpensTheMainScreenAndCachesTheReply() throws Exception {
        storeAccount("demo", "demo1234");
        launch();
        host.screen(MainActivity.class);
        assertEquals("ok", ConfigHolder.user.getString("Status"));
        assertNotNull(ConfigHolder.services);
        // A non-empty CONNECTION_DATA is the cached reply that the offline tests below depend on.
        assertTrue(prefs().getString("CONNECTION_DATA", "").length() > 0);
    }

    @Test
    public void onlyOkAndFirstUseOpenTheMainScreen() throws Exception {
        // Each row holds a user, a password and the screen the splash must open, and the accounts
        // and their replies come from data.json. Rows run one after another on the same host, so
        // each launch starts from the screens the previous row left.
        Object[][] cases = {
                {"newuser", "welcome1", MainActivity.class},
                {"demo", "nope", LoginActivity.class},
                {"olduser", "expired1", LoginActivity.class},
                {"lockeduser", "locked1", LoginActivity.class},
        };
        for (Object[] c : cases) {
            storeAccount((String) c[0], (String) c[1]);
            launch();
            host.screen(((Class<?>) c[2]).asSubclass(Activity.class));
        }
    }

    @Test
    public void withoutTheServerAFreshCachedReplyLetsTheUserContinue() throws Exception {
        storeAccount("demo", "demo1234");
        launch();
        host.screen(MainActivity.class);
        // Stopping the server and clearing the reply the app holds in memory leaves only
        // CONNECTION_DATA for the next launch to use.
        BackendServer.stop();
        ConfigHolder.user = null;
        ConfigHolder.services = null;

        launch();
        Dialog dialog = nextDialog();
        assertEquals("Unable to connect to the server", text(dialog, R.id.dialogBox_message));
        assertEquals("Retry", text(dialog, R.id.ok_button));
        assertEquals("Continue", text(dialog, R.id.cancel_button));
        // The cancel button is labelled Continue, and tapping it takes the cached reply, as the
        // USERNAME and Status checks after it show.
        tap(dialog, R.id.cancel_button);
        host.screen(MainActivity.class);
        assertEquals("demo", prefs().getString("USERNAME", ""));
        assertEquals("ok", ConfigHolder.user.getString("Status"));
    }

    @Test
    public void aFailingPrimaryHostIsRetriedOnTheFallbackHost() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            // The socket closes when the try block ends, so nothing listens on that port and the
            // first login URL fails. The main screen can then only come through the other URL,
            // which still points at the backend.
            NetworkClient.googleUrl = "http://127.0.0.1:" + free.getLocalPort() + "/login";
        }
        storeAccount("demo", "demo1234");
        launch();
        host.screen(MainActivity.class);
    }

    /** The cache starts the app only with a whole day left; else it is dropped and only a retry is offered. */
    @Test
    public void theCachedReplyNeedsAWholeDayLeft() throws Exception {
        storeAccount("demo", "demo1234");
        // With two days left the cached reply still qualifies, so the offline dialog shows its
        // Continue button.
        cacheReplyExpiringIn(2);
        launch();
        Dialog dialog = nextDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());

        cacheReplyExpiringIn(1);
        launch();
        dialog = nextDialog();
        assertEquals("Retry", text(dialog, R.id.ok_button));
        // The Continue button is hidden with INVISIBLE, not removed, and CONNECTION_DATA reads as
        // empty after this launch.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
        assertEquals("", prefs().getString("CONNECTION_DATA", ""));

        // The backend is restarted on the unmodified data and on the same port the app is pointed
        // at, so Retry can log in again.
        BackendServer.start(port, Paths.get("stubs/server/data.json"));
        tap(dialog, R.id.ok_button);
        host.screen(MainActivity.class);
    }

    /** Logs in through the splash screen with the demo account expiring in the given days, then stops the server. */
    private void cacheReplyExpiringIn(int days) throws Exception {
        // The expiry is written as yyyy/MM/dd, the same form as the text it replaces in the data
        // file.
        String date = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        Path data = Files.createTempFile("data", ".json");
        // replaceFirst changes only the first match, and the edited text goes to a temp copy, so
        // the shared data file is never altered.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json")).replaceFirst("2099/12/31", date));
        BackendServer.start(port, data);
        launch();
        host.screen(MainActivity.class);
        // The server is stopped so that the next launch in the test finds no server and must rely
        // on the cache.
        BackendServer.stop();
    }
}
