/*
 * Each test seeds shared preferences or the ConfigHolder settings through MainFixture helpers
 * before a screen is built, then reads the outcome off views, dialogs and saved preferences.
 * Several tests build a second MainActivity after the first, so the later start sees what the
 * earlier one saved, such as the message version or an update dialog already on screen. The timing
 * checks depend on advancing the clock in exact millisecond steps and counting dialogs shown so
 * far.
 */
package com.privotia.smart.main;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ConfigHolder;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.PerAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the main screen's jobs rest on: server pick order, message versions, forced update, saved per-app list. */
public class MainRulesTest extends MainFixture {
    @Test
    public void theSavedServerIsPickedByIdElseARandomOneOfAllTheServicesGroups() throws Exception {
        // The saved entry's _id matches a loaded server, so the label comes from the loaded data
        // and the stale ServerName stored with it is ignored.
        prefs().edit().putString("LAST_SERVER", "{\"_id\":2,\"ServerName\":\"old name\"}").commit();
        MainActivity main = mainScreen();
        assertEquals("Amsterdam 1", text(main, R.id.tvName));

        // An id found in no group forces the random fallback; 40 reloads give it many chances to
        // land on each of the two servers, and the set equality also fails if any other name ever
        // shows.
        prefs().edit().putString("LAST_SERVER", "{\"_id\":99}").commit();
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            main.loadServer(true);
            picked.add(text(main, R.id.tvName));
        }
        assertEquals(Set.of("Frankfurt 1", "Amsterdam 1"), picked);
    }

    @Test
    public void anUnknownSavedServiceGivesTheFirstServiceWhoseVisibleFlagShowsItsLabel() throws Exception {
        // The first service is made invisible, so the fallback for the unknown saved name must
        // skip it; the pick is also written back as the new LAST_SERVICE.
        start(data -> data.getJSONArray("Services").getJSONObject(0).put("Visible", false));
        prefs().edit().putString("LAST_SERVICE", "Removed").commit();
        MainActivity main = mainScreen();
        assertEquals("OpenVPN", text(main, R.id.tvTitle));
        assertEquals("OpenVPN", prefs().getString("LAST_SERVICE", null));
        assertEquals(View.GONE, main.findViewById(R.id.tvR).getVisibility());
    }

    @Test
    public void aMessageShowsByItselfHalfASecondAfterStartOnlyWhenNewerAndShowMessageIsSet() throws Exception {
        // The saved version equals the server's, so even after a full second no dialog appears and
        // the info button keeps its plain icon.
        start("MessageVersion", 2, "ShowMessage", true);
        prefs().edit().putInt("MESSAGE_VERSION", 2).commit();
        MainActivity seen = mainScreen();
        advance(1000);
        assertNull(dialog());
        assertEquals(R.drawable.ic_info, imageOf(seen.findViewById(R.id.btnInfo)));

        ConfigHolder.settings.put("MessageVersion", 3).put("MessageUrl", "null"); // "null": a message without a link
        ShadowChoreographer.setPaused(true); // else the info icon's animation runs the clock on
        // Building a second activity over the same prefs sees version 3 above the saved 2, so its
        // message is due; create() alone is enough to post the delayed dialog.
        Robolectric.buildActivity(MainActivity.class).create();
        // Nothing at 499 ms and a dialog at 500 ms pins the delay to exactly half a second.
        advance(499);
        assertNull(dialog());
        advance(1);
        ShadowChoreographer.setPaused(false);
        Dialog shown = dialog();
        // OK starts no activity because the message has no link, and it stores the shown version
        // so the same message is not shown again.
        assertNull(started(() -> shown.findViewById(R.id.ok_button).performClick()));
        assertEquals(3, prefs().getInt("MESSAGE_VERSION", 0));

        // Version 4 is newer but ShowMessage is off: no dialog, and the info button's changed icon
        // is the only sign of the unread message.
        ConfigHolder.settings.put("MessageVersion", 4).put("ShowMessage", false);
        MainActivity hidden = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(1000);
        assertNull(dialog());
        assertEquals(R.drawable.ic_info_new, imageOf(hidden.findViewById(R.id.btnInfo)));
    }

    @Test
    public void aForcedUpdateShowsAgainOnResumeAndItsCloseButtonEndsTheApp() throws Exception {
        // The first mainScreen already shows the forced-update dialog, so the count taken after it
        // is the base for the next two checks.
        start("VersionCode", 280, "ForceUpdate", true);
        mainScreen();
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // the first resume adds no second copy
        screen.pause().resume(); // the pause closed it
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        // The dialog shown again on resume is the full update dialog, with its notes view.
        assertTrue(dialog().findViewById(R.id.tvNotes) != null);
        // The positive button must finish the activity, not only dismiss the dialog.
        dialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theSavedPerAppChoiceIsShownAgainSkippingEmptyAndRemovedEntries() throws Exception {
        install("org.example.notes", "Notes");
        install("org.example.mail", "Mail");
        // The comma list holds an empty item and a package that is not installed; both are
        // dropped, leaving only Notes excluded.
        prefs().edit().putString("DISABLED_APPS", "org.example.notes,,org.example.removed,").commit();
        mainScreen();
        PerAppActivity perApp = Robolectric.buildActivity(PerAppActivity.class).setup().get();
        RecyclerView list = perApp.findViewById(R.id.appRecyclerView);
        // Only the two installed apps are listed, ordered by label rather than by install order.
        assertEquals(List.of("Mail", "Notes"), labels(list, 2));
        // Apps absent from DISABLED_APPS come up checked, the listed one unchecked.
        assertTrue(((CompoundButton) row(list, R.id.rowAppLabel, "Mail").findViewById(R.id.rowAppCheck)).isChecked());
        assertFalse(((CompoundButton) row(list, R.id.rowAppLabel, "Notes").findViewById(R.id.rowAppCheck)).isChecked());
    }
}
