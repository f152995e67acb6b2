package com.privotia.smart.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.testing.AndroidHost;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in (with some Settings changed) and the app's own way to its main screen. */
final class MainFixture {
    static String base;

    private MainFixture() {
    }

    interface Edit {
        void apply(JSONObject data) throws Exception;
    }

    /** Starts the backend on a copy of data.json whose Settings get the given key/value pairs. */
    static AndroidHost start(Object... settings) throws Exception {
        return start(data -> {
            for (int i = 0; i < settings.length; i += 2) {
                data.getJSONObject("Settings").put((String) settings[i], settings[i + 1]);
            }
        });
    }

    /** Starts the backend on a copy of data.json changed by the edit. */
    static AndroidHost start(Edit edit) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        edit.apply(data);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        int port = BackendServer.start(0, file);
        base = "http://127.0.0.1:" + port;
        NetworkClient.googleUrl = base + "/login";
        NetworkClient.bingUrl = "http://localhost:" + port + "/login";
        ConfigHolder.user = null;
        ConfigHolder.settings = null;
        ConfigHolder.services = null;
        ConfigHolder.selectedServer = null;
        return new AndroidHost();
    }

    /** A later start of the app: the splash screen logs the saved account in and opens the main screen. */
    static MainActivity mainScreen(AndroidHost host) throws Exception {
        host.app.getSharedPreferences("APPDATA", 0).edit()
                .putString("USERNAME", "demo").putString("PASSWORD", "demo1234").commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return (MainActivity) next(host);
    }

    /** The next screen the app opens. */
    static Activity next(AndroidHost host) throws Exception {
        Activity[] next = new Activity[1];
        assertTrue(host.waitFor(() -> {
            try {
                return (next[0] = host.nextScreen()) != null;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }, 20_000));
        return next[0];
    }

    /** Runs the main looper for the given time of the (paused) clock. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the drawer's slide run until the condition holds. */
    static void slide(DrawerLayout drawer, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            advance(20);
            drawer.computeScroll();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Clears the activities started so far, runs the action and returns the one it started. */
    static Intent started(AndroidHost host, Runnable action) {
        shadowOf(host.app).clearNextStartedActivities();
        action.run();
        return shadowOf(host.app).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int imageOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The shown row (of a list or recycler) holding a text view with this text. */
    static View row(ViewGroup list, int textId, String text) {
        advance(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && label.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void install(AndroidHost host, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    /** The labels of the per-app screen's rows, waiting for the list to be filled. */
    static List<String> labels(AndroidHost host, RecyclerView list, int count) throws Exception {
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10_000));
        advance(100);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.rowAppLabel)).getText().toString());
        }
        return labels;
    }
}
