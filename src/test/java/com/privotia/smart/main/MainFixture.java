/*
 * Helpers for the main-screen tests. They restart the backend on an edited copy of its data file
 * and step the clock and the drawer. They also capture started intents, find rows by their text,
 * install extra packages and read the per-app list.
 */
package com.privotia.smart.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privotia.smart.R;
import com.privotia.smart.testing.AppTestBase;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in with some of its data changed, and the looks into the main screen's views. */
abstract class MainFixture extends AppTestBase {

    /**
     * A data edit allowed to throw, so edits can use JSONObject's checked calls.
     */
    interface Edit {
        void apply(JSONObject data) throws Exception;
    }

    /** Restarts the backend on a copy of data.json whose Settings get the given key/value pairs. */
    void start(Object... settings) throws Exception {
        start(data -> {
            // Arguments are read as key/value pairs: ("VersionCode", 271) sets
            // Settings.VersionCode to 271. An odd count runs past the array's end.
            for (int i = 0; i < settings.length; i += 2) {
                data.getJSONObject("Settings").put((String) settings[i], settings[i + 1]);
            }
        });
    }

    /** Restarts the backend on a copy of data.json changed by the edit. */
    void start(Edit edit) throws Exception {
        // The path is relative to the working directory. The file itself is never changed, because
        // edits go to a temporary copy.
        JSONObject data = new JSONObject(Files.readString(Paths.get("stubs/server/data.json")));
        edit.apply(data);
        Path file = Files.createTempFile("data", ".json");
        // deleteOnExit removes the copy when the JVM ends, not after the test.
        file.toFile().deleteOnExit();
        Files.writeString(file, data.toString());
        backend(file);
    }

    /** Lets the drawer's slide run until the condition holds. */
    static void slide(DrawerLayout drawer, BooleanSupplier done) {
        // At most 100 steps of 20 ms, so the slide gets 2 s of clock before the assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            advance(20);
            // computeScroll moves the drawer along its scroller by the time just advanced.
            drawer.computeScroll();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clears the activities started so far, runs the action and returns the one it started. */
    Intent started(Runnable action) {
        // Clearing first means the returned intent is the one the action started, or null if it
        // started none.
        shadowOf(host.app).clearNextStartedActivities();
        action.run();
        return shadowOf(host.app).getNextStartedActivity();
    }

    static int imageOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** The shown row (of a list or recycler) holding a text view with this text. */
    static View row(ViewGroup list, int textId, String text) {
        // Lets the list lay out its rows first, since only children currently laid out are
        // searched.
        advance(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && label.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A versionName is needed because ActivityRunnable skips packages without one.
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, which gives the row its label.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    /** The labels of the per-app screen's rows, waiting for the list to be filled. */
    List<String> labels(RecyclerView list, int count) throws Exception {
        // Waits until the adapter count reaches the expected number, which also covers a search
        // filter taking effect.
        assertTrue(host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 20_000));
        advance(100);
        List<String> labels = new ArrayList<>();
        // Reads only laid-out children, so the expected rows must fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.rowAppLabel)).getText().toString());
        }
        return labels;
    }
}
