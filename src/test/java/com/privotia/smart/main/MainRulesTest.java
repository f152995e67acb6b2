package com.privotia.smart.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ConfigHolder;
import app.core.PerAppVpnConfigurator;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.testing.AndroidHost;
import com.privotia.smart.testing.ShadowVpnServiceBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.BackendServer;

import static com.privotia.smart.main.MainFixture.advance;
import static com.privotia.smart.main.MainFixture.dialog;
import static com.privotia.smart.main.MainFixture.imageOf;
import static com.privotia.smart.main.MainFixture.install;
import static com.privotia.smart.main.MainFixture.labels;
import static com.privotia.smart.main.MainFixture.mainScreen;
import static com.privotia.smart.main.MainFixture.row;
import static com.privotia.smart.main.MainFixture.start;
import static com.privotia.smart.main.MainFixture.started;
import static com.privotia.smart.main.MainFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main screen's jobs rest on: server pick order, message versions, update threshold, per-app list. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void theSavedServerIsPickedByIdElseARandomOneOfAllTheServicesGroups() throws Exception {
        AndroidHost host = start();
        SharedPreferences prefs = host.app.getSharedPreferences("APPDATA", 0);
        prefs.edit().putString("LAST_SERVER", "{\"_id\":2,\"ServerName\":\"old name\"}").commit();
        MainActivity main = mainScreen(host);
        assertEquals("Amsterdam 1", text(main, R.id.tvName));

        prefs.edit().putString("LAST_SERVER", "{\"_id\":99}").commit();
        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            main.loadServer(true);
            picked.add(text(main, R.id.tvName));
        }
        assertEquals(Set.of("Frankfurt 1", "Amsterdam 1"), picked);
    }

    @Test
    public void anUnknownSavedServiceGivesTheFirstServiceWhoseVisibleFlagShowsItsLabel() throws Exception {
        AndroidHost host = start(data -> data.getJSONArray("Services").getJSONObject(0).put("Visible", false));
        SharedPreferences prefs = host.app.getSharedPreferences("APPDATA", 0);
        prefs.edit().putString("LAST_SERVICE", "Removed").commit();
        MainActivity main = mainScreen(host);
        assertEquals("OpenVPN", text(main, R.id.tvTitle));
        assertEquals("OpenVPN", prefs.getString("LAST_SERVICE", null));
        assertEquals(View.GONE, main.findViewById(R.id.tvR).getVisibility());
    }

    @Test
    public void aMessageShowsByItselfHalfASecondAfterStartOnlyWhenNewerAndShowMessageIsSet() throws Exception {
        AndroidHost host = start("MessageVersion", 2, "ShowMessage", true);
        host.app.getSharedPreferences("APPDATA", 0).edit().putInt("MESSAGE_VERSION", 2).commit();
        MainActivity seen = mainScreen(host);
        advance(1000);
        assertNull(dialog());
        assertEquals(R.drawable.ic_info, imageOf(seen.findViewById(R.id.btnInfo)));

        ConfigHolder.settings.put("MessageVersion", 3);
        ShadowChoreographer.setPaused(true); // else the info icon's animation runs the clock on
        Robolectric.buildActivity(MainActivity.class).create();
        advance(499);
        assertNull(dialog());
        advance(1);
        ShadowChoreographer.setPaused(false);
        dialog().findViewById(R.id.btn_cross).performClick();

        ConfigHolder.settings.put("MessageVersion", 4).put("ShowMessage", false);
        MainActivity hidden = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(1000);
        assertNull(dialog());
        assertEquals(R.drawable.ic_info_new, imageOf(hidden.findViewById(R.id.btnInfo)));
    }

    @Test
    public void aNullLinkOpensNothingAndTheCrossOnlySavesTheVersion() throws Exception {
        AndroidHost host = start("MessageVersion", 3, "ShowMessage", true, "MessageUrl", "null");
        SharedPreferences prefs = host.app.getSharedPreferences("APPDATA", 0);
        MainActivity main = mainScreen(host);
        advance(500);
        Dialog first = dialog();
        assertNull(started(host, () -> first.findViewById(R.id.ok_button).performClick()));
        assertEquals(3, prefs.getInt("MESSAGE_VERSION", 0));

        prefs.edit().putInt("MESSAGE_VERSION", 0).commit();
        ConfigHolder.settings.put("MessageUrl", MainFixture.base + "/site/news");
        main.findViewById(R.id.btnInfo).performClick();
        Dialog again = dialog();
        assertNull(started(host, () -> again.findViewById(R.id.btn_cross).performClick()));
        assertFalse(again.isShowing());
        assertEquals(3, prefs.getInt("MESSAGE_VERSION", 0));
    }

    @Test
    public void theUpdateDialogShowsOnlyAboveVersion271AndItsCloseButtonOnlyClosesIt() throws Exception {
        AndroidHost host = start("VersionCode", 271);
        mainScreen(host);
        assertNull(dialog());

        ConfigHolder.settings.put("VersionCode", 272);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog update = dialog();
        assertEquals("Close", text(update, R.id.btnPositive));
        assertNull(started(host, () -> update.findViewById(R.id.btnPositive).performClick()));
        assertFalse(update.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aForcedUpdateShowsAgainOnResumeAndItsCloseButtonEndsTheApp() throws Exception {
        AndroidHost host = start("VersionCode", 280, "ForceUpdate", true);
        mainScreen(host);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        int shown = ShadowDialog.getShownDialogs().size();
        screen.pause().resume();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialog().findViewById(R.id.tvNotes) != null);
        dialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theSavedPerAppChoiceIsShownAgainAndKeepsThoseAppsOutOfTheTunnel() throws Exception {
        AndroidHost host = start();
        install(host, "org.example.notes", "Notes");
        install(host, "org.example.mail", "Mail");
        host.app.getSharedPreferences("APPDATA", 0).edit()
                .putString("DISABLED_APPS", "org.example.notes,,org.example.removed,").commit();
        mainScreen(host);
        PerAppActivity perApp = Robolectric.buildActivity(PerAppActivity.class).setup().get();
        RecyclerView list = perApp.findViewById(R.id.appRecyclerView);
        assertEquals(List.of("Mail", "Notes"), labels(host, list, 2));
        assertTrue(((CompoundButton) row(list, R.id.rowAppLabel, "Mail").findViewById(R.id.rowAppCheck)).isChecked());
        assertFalse(((CompoundButton) row(list, R.id.rowAppLabel, "Notes").findViewById(R.id.rowAppCheck)).isChecked());

        VpnService.Builder builder = host.service(ProxyVPNService.class).new Builder();
        PerAppVpnConfigurator.applyDisallowedApps(host.app, builder);
        assertEquals(List.of("org.example.notes", host.app.getPackageName()),
                ShadowVpnServiceBuilder.disallowedApplications(builder));
    }
}
