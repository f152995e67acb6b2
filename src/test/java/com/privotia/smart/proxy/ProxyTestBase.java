package com.privotia.smart.proxy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.testing.AndroidHost;
import com.privotia.smart.testing.ShadowVpnServiceBuilder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.file.Paths;

import server.BackendServer;

import static org.junit.Assert.assertTrue;

/** Logs in from the splash screen against the backend stand-in and connects from the main screen. */
abstract class ProxyTestBase {
    AndroidHost host;

    @Before
    public void setUp() throws Exception {
        int port = BackendServer.start(0, Paths.get("stubs/server/data.json"));
        NetworkClient.googleUrl = "http://127.0.0.1:" + port + "/login";
        NetworkClient.bingUrl = "http://localhost:" + port + "/login";
        host = new AndroidHost();
        ShadowVpnServiceBuilder.reset();
    }

    @After
    public void tearDown() {
        host.service(ProxyVPNService.class).killProcesses();
        BackendServer.stop();
    }

    /** The main screen after the demo account's login, with service chosen as the user's last pick. */
    MainActivity mainScreen(String service) throws Exception {
        host.app.getSharedPreferences("APPDATA", 0).edit().putString("USERNAME", "demo")
                .putString("PASSWORD", "demo1234").putString("LAST_SERVICE", service).commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return screen(MainActivity.class);
    }

    /** Taps the connect button and waits for the connected screen. */
    ConnectedActivity connect(MainActivity main) throws Exception {
        main.findViewById(R.id.btnChange).performClick();
        return screen(ConnectedActivity.class);
    }

    /** Waits for the app to open a screen of that type. */
    <T extends Activity> T screen(Class<T> type) throws Exception {
        Activity[] seen = new Activity[1];
        assertTrue(type.getSimpleName(), host.waitFor(() -> type.isInstance(seen[0] = next()), 20_000));
        return type.cast(seen[0]);
    }

    private Activity next() {
        try {
            return host.nextScreen();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** All texts the dialog shows. */
    static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
