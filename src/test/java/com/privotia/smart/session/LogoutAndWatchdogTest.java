package com.privotia.smart.session;

import app.core.ConfigHolder;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.services.WatchGuard;
import com.privotia.smart.services.WatchTask;

import org.junit.Test;

import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What runs from the main screen for the session: the drawer's logout and the watchdog it starts. */
public class LogoutAndWatchdogTest extends SessionTestBase {

    @Test
    public void logoutClearsTheAccountAndTheNextStartAsksForALogin() throws Exception {
        // The drawer's help entry is the one that logs out.
        mainScreen().findViewById(R.id.screen_navigation_entry_help).performClick();
        host.screen(LoginActivity.class);
        // The default is null, so "" proves the value was cleared rather than removed.
        assertEquals("", prefs().getString("USERNAME", null));
        assertEquals("", prefs().getString("PASSWORD", null));
        launch();
        host.screen(LoginActivity.class);
    }

    /** The main screen starts the watchdog; its one-minute task (run here at once) logs in again. */
    @Test
    public void theWatchdogLogsInAgainAndRefreshesTheSession() throws Exception {
        mainScreen();
        // The main screen's start of WatchGuard is only recorded; pump lets it run before the
        // service is fetched.
        assertEquals(WatchGuard.class.getName(), shadowOf(host.app).peekNextStartedService().getComponent().getClassName());
        host.pump();
        WatchGuard guard = host.service(WatchGuard.class);
        // The current timer; a new instance appears once a WatchTask run has finished.
        Timer first = guard.timer;
        // Both are cleared, so only a fresh login can bring them back.
        ConfigHolder.user = null;
        prefs().edit().remove("CONNECTION_DATA").commit();

        new WatchTask(guard).run();
        assertTrue(host.waitFor(() -> guard.timer != first, 20_000));
        assertEquals("ok", ConfigHolder.user.getString("Status"));
        assertTrue(prefs().getString("CONNECTION_DATA", "").length() > 0);

        // The stored password no longer matches the server's, so this re-login fails and
        // CONNECTION_DATA is cleared.
        storeAccount("demo", "changed-elsewhere");
        Timer second = guard.timer;
        new WatchTask(guard).run();
        assertTrue(host.waitFor(() -> guard.timer != second, 20_000));
        assertEquals("", prefs().getString("CONNECTION_DATA", ""));
        // Cancelled so the timer does not keep running after the test.
        guard.timer.cancel();
    }
}
