/*
 * Every app test extends this class and runs under Robolectric. Before each test the backend is
 * started and the app's login URLs are aimed at it, the app's static state is reset, and a new
 * AndroidHost is made, in that order, so the host's services begin from a clean configuration.
 * After each test the backend is stopped. The helpers give access to the APPDATA preferences, the
 * saved account, launches and view text.
 */
package com.privotia.smart.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import app.core.AndroidHelpers;
import app.core.ConfigHolder;
import app.core.PasswordCipher;
import app.listeners2.NetworkClient;

import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.services.ProxyVPNService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What each test of the app starts from: the backend stand-in on data.json with the app pointed
 * at it, the app's statics cleared (they outlive a test in the shared sandbox) and a fresh host;
 * and the steps and looks the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AndroidHost host;
    /**
     * It starts at 0, and backend() keeps whatever BackendServer.start returns and passes it back
     * on each restart.
     */
    protected int port;
    /** The backend's address, with which the links it hands out start. */
    protected String base;

    @Before
    public void startApp() throws Exception {
        backend(Paths.get("stubs/server/data.json"));
        // These statics survive from the previous test in the shared sandbox, so a leftover login
        // reply or selected server would otherwise carry into this test.
        ConfigHolder.user = ConfigHolder.settings = ConfigHolder.selectedServer = null;
        ConfigHolder.plans = ConfigHolder.services = null;
        AndroidHelpers.progressDialog = null;
        ProxyVPNService.isConnected = false;
        ShadowVpnServiceBuilder.reset();
        // The host is made last, after the statics are cleared, because its constructor creates
        // the bindable services.
        host = new AndroidHost();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** (Re)starts the backend on this data file, on the port it had, and points the app at it. */
    protected void backend(Path data) throws Exception {
        port = BackendServer.start(port, data);
        base = "http://127.0.0.1:" + port;
        NetworkClient.googleUrl = base + "/login";
        NetworkClient.bingUrl = "http://localhost:" + port + "/login";
    }

    protected SharedPreferences prefs() {
        // APPDATA is opened in private mode (0), and the tests read USERNAME, PASSWORD and
        // CONNECTION_DATA from it.
        return host.app.getSharedPreferences("APPDATA", 0);
    }

    protected void storeAccount(String user, String password) {
        // The password is stored as PasswordCipher.encrypt gives it, and commit writes
        // synchronously, so the next launch sees the account at once.
        prefs().edit().putString("USERNAME", user).putString("PASSWORD", PasswordCipher.encrypt(password)).commit();
    }

    /** Starts the app from its launcher screen. */
    protected void launch() {
        host.open(SplashScreenActivity.class);
    }

    /** A later start of the app: the splash screen logs the saved demo account in and opens the main screen. */
    protected MainActivity mainScreen() throws Exception {
        storeAccount("demo", "demo1234");
        launch();
        return host.screen(MainActivity.class);
    }

    /** The dialog shown last, if it is still showing. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so the isShowing check is what tells a closed
        // dialog from an open one.
        return d != null && d.isShowing() ? d : null;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for this time of the (paused) clock, for what the app posts with a delay. */
    protected static void advance(long millis) {
        // idleFor moves the looper's clock forward and runs tasks as they fall due, whereas pump
        // runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
