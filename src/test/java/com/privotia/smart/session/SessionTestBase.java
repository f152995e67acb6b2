package com.privotia.smart.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AndroidHelpers;
import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.testing.AndroidHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in, the Android host and a clean session for each test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class SessionTestBase {
    protected AndroidHost host;
    protected int port;
    private Dialog seen;

    @Before
    public void startBackend() throws Exception {
        port = BackendServer.start(0, Paths.get("stubs/server/data.json"));
        NetworkClient.googleUrl = "http://127.0.0.1:" + port + "/login";
        NetworkClient.bingUrl = "http://localhost:" + port + "/login";
        ConfigHolder.user = ConfigHolder.settings = ConfigHolder.selectedServer = null;
        ConfigHolder.plans = ConfigHolder.services = null;
        AndroidHelpers.progressDialog = null;
        host = new AndroidHost();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    protected SharedPreferences prefs() {
        return host.app.getSharedPreferences("APPDATA", 0);
    }

    protected void storeAccount(String user, String password) {
        prefs().edit().putString("USERNAME", user).putString("PASSWORD", password).commit();
    }

    /** Starts the app from its launcher screen. */
    protected SplashScreenActivity launch() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(host.app, screen)).setup().get();
    }

    /** Waits for the next screen the app starts and checks which one it is. */
    protected <T extends Activity> T nextScreen(Class<T> expected) throws Exception {
        Activity[] next = new Activity[1];
        assertTrue("no screen opened", host.waitFor(() -> (next[0] = startedScreen()) != null, 20_000));
        assertEquals(expected, next[0].getClass());
        return expected.cast(next[0]);
    }

    private Activity startedScreen() {
        try {
            return host.nextScreen();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next message dialog the app shows (progress dialogs are passed over). */
    protected Dialog nextDialog() throws Exception {
        assertTrue("no dialog shown", host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != seen && d.isShowing() && d.findViewById(R.id.dialogBox_message) != null;
        }, 20_000));
        seen = ShadowDialog.getLatestDialog();
        return seen;
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps a button of a dialog and lets the app act on it. */
    protected void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        host.pump();
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    protected String startedLink() {
        Intent view = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
