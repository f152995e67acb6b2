package com.privotia.smart.session;

import android.app.Activity;
import android.content.SharedPreferences;

import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.testing.AndroidHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Splash auto-login against the backend stand-in, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    private AndroidHost host;

    @Before
    public void setUp() throws Exception {
        int port = BackendServer.start(0, Paths.get("stubs/server/data.json"));
        NetworkClient.googleUrl = "http://127.0.0.1:" + port + "/login";
        NetworkClient.bingUrl = "http://localhost:" + port + "/login";
        host = new AndroidHost();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private Activity splashWith(String user, String password) throws Exception {
        SharedPreferences prefs = host.app.getSharedPreferences("APPDATA", 0);
        prefs.edit().putString("USERNAME", user).putString("PASSWORD", password).commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Activity[] next = new Activity[1];
        assertTrue(host.waitFor(() -> (next[0] = nextScreen()) != null, 20_000));
        return next[0];
    }

    private Activity nextScreen() {
        try {
            return host.nextScreen();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void savedAccountOpensTheMainScreenAndCachesTheReply() throws Exception {
        Activity screen = splashWith("demo", "demo1234");
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals("ok", ConfigHolder.user.getString("Status"));
        assertNotNull(ConfigHolder.services);
        assertTrue(host.app.getSharedPreferences("APPDATA", 0).getString("CONNECTION_DATA", "").length() > 0);
    }

    @Test
    public void wrongPasswordOpensTheLoginScreen() throws Exception {
        assertEquals(LoginActivity.class, splashWith("demo", "nope").getClass());
    }
}
