package com.privotia.smart.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.privotia.smart.R;
import com.privotia.smart.activities.ChangePasswordActivity;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.activities.PlansActivity;
import com.privotia.smart.activities.ServerActivity;
import com.privotia.smart.activities.ServiceActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.services.WatchGuard;
import com.privotia.smart.testing.AndroidHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import server.BackendServer;

import static com.privotia.smart.main.MainFixture.advance;
import static com.privotia.smart.main.MainFixture.dialog;
import static com.privotia.smart.main.MainFixture.imageOf;
import static com.privotia.smart.main.MainFixture.install;
import static com.privotia.smart.main.MainFixture.labels;
import static com.privotia.smart.main.MainFixture.mainScreen;
import static com.privotia.smart.main.MainFixture.next;
import static com.privotia.smart.main.MainFixture.row;
import static com.privotia.smart.main.MainFixture.slide;
import static com.privotia.smart.main.MainFixture.start;
import static com.privotia.smart.main.MainFixture.started;
import static com.privotia.smart.main.MainFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, each from the app's own start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void afterLoginTheMainScreenShowsTheFirstServiceAndOneOfItsServers() throws Exception {
        AndroidHost host = start();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Activity login = next(host);
        ((EditText) login.findViewById(R.id.usernameField)).setText("demo");
        ((EditText) login.findViewById(R.id.passwordField)).setText("demo1234");
        login.findViewById(R.id.logInButton).performClick();
        MainActivity main = (MainActivity) next(host);
        Intent service;
        while ((service = shadowOf(host.app).getNextStartedService()) != null
                && !service.getComponent().getClassName().equals(WatchGuard.class.getName())) {
        }
        assertNotNull("WatchGuard started", service);

        assertEquals("OpenVPN", text(main, R.id.tvTitle));
        assertEquals(R.drawable.ic_service_openvpn, imageOf(main.findViewById(R.id.imgMode)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvR).getVisibility());
        boolean frankfurt = text(main, R.id.tvName).equals("Frankfurt 1");
        assertTrue(frankfurt || text(main, R.id.tvName).equals("Amsterdam 1"));
        assertEquals(frankfurt ? R.drawable.flag_de : R.drawable.flag_nl, imageOf(main.findViewById(R.id.imgFlag)));
        assertEquals(frankfurt ? View.VISIBLE : View.GONE, main.findViewById(R.id.tvDesc).getVisibility());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.main_nav_open).performClick();
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        slide(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickingAServiceShowsItWithOneOfItsServers() throws Exception {
        AndroidHost host = start();
        MainActivity main = mainScreen(host);
        main.findViewById(R.id.btnStart).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class, pick.intent).setup().get();
        row(services.findViewById(R.id.tabRecyclerView), R.id.rowServiceName, "Cisco").performClick();
        assertTrue(services.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());

        assertEquals("Cisco", text(main, R.id.tvTitle));
        assertEquals(R.drawable.ic_service_cisco, imageOf(main.findViewById(R.id.imgMode)));
        String server = text(main, R.id.tvName);
        assertTrue(server, server.equals("New York 1") || server.equals("London 1"));
        assertEquals("Cisco", host.app.getSharedPreferences("APPDATA", 0).getString("LAST_SERVICE", null));
    }

    @Test
    public void pickingAServerMakesItTheCurrentOne() throws Exception {
        AndroidHost host = start();
        host.app.getSharedPreferences("APPDATA", 0).edit().putString("LAST_SERVER", "{\"_id\":1}").commit();
        MainActivity main = mainScreen(host);
        assertEquals("Frankfurt 1", text(main, R.id.tvName));
        main.findViewById(R.id.btnStop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ServerActivity servers = Robolectric.buildActivity(ServerActivity.class, pick.intent).setup().get();
        ExpandableListView list = servers.findViewById(R.id.serverExpandableListView);
        assertEquals("Netherlands", list.getExpandableListAdapter().getGroup(1));
        list.expandGroup(1);
        View amsterdam = row(list, R.id.rowServerName, "Amsterdam 1");
        list.performItemClick(amsterdam, list.getPositionForView(amsterdam), 0);
        assertTrue(servers.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());

        assertEquals("Amsterdam 1", text(main, R.id.tvName));
        assertEquals(R.drawable.flag_nl, imageOf(main.findViewById(R.id.imgFlag)));
        assertEquals(View.GONE, main.findViewById(R.id.tvDesc).getVisibility());
    }

    @Test
    public void aNewerMessageShowsByItselfAndItsButtonOpensTheLink() throws Exception {
        AndroidHost host = start("MessageVersion", 2, "ShowMessage", true, "MessageContent", "New servers",
                "MessageUrl", "/site/news", "MessageButton", "Read");
        MainActivity main = mainScreen(host);
        ImageView info = main.findViewById(R.id.btnInfo);
        assertEquals(R.drawable.ic_info_new, imageOf(info));
        assertFalse(shadowOf(info).getAnimations().isEmpty());
        advance(500);
        Dialog message = dialog();
        assertEquals("New servers", text(message, R.id.dialogBox_message));
        assertEquals("Read", text(message, R.id.ok_button));

        Intent link = started(host, () -> message.findViewById(R.id.ok_button).performClick());
        assertEquals(MainFixture.base + "/site/news", link.getDataString());
        assertFalse(message.isShowing());
        assertEquals(2, host.app.getSharedPreferences("APPDATA", 0).getInt("MESSAGE_VERSION", 0));

        info.performClick();
        assertEquals("New servers", text(dialog(), R.id.dialogBox_message));
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseUpdateButtonOpensTheLink() throws Exception {
        AndroidHost host = start("VersionCode", 272);
        mainScreen(host);
        Dialog update = dialog();
        assertEquals("Bug fixes\nFaster connections", text(update, R.id.tvNotes));
        assertEquals("Update", text(update, R.id.btnNegative));
        Intent link = started(host, () -> update.findViewById(R.id.btnNegative).performClick());
        assertEquals(MainFixture.base + "/site/update", link.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void theDrawerShowsTheAccountAndItsEntriesRunTheirActions() throws Exception {
        AndroidHost host = start();
        MainActivity main = mainScreen(host);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.main_nav_open).performClick();
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));

        assertEquals("demo", text(main, R.id.screen_navigation_identifier));
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31));
        assertEquals(days + " Days", text(main, R.id.screen_navigation_figure_counter));
        assertEquals("2099/12/31", text(main, R.id.screen_navigation_glyph_tag));
        assertEquals("2.7.1", text(main, R.id.screen_navigation_prefix_icon));
        SharedPreferences prefs = host.app.getSharedPreferences("APPDATA", 0);
        main.findViewById(R.id.screen_navigation_entry_switch).performClick();
        assertTrue(prefs.getBoolean("ENABLE_KS", false));

        Object[][] entries = {
                {R.id.screen_navigation_entry_dashboard, ChangePasswordActivity.class.getName()},
                {R.id.screen_navigation_entry_sessions_4, PlansActivity.class.getName()},
                {R.id.screen_navigation_entry_sessions_3, PerAppActivity.class.getName()},
                {R.id.screen_navigation_entry_sessions, MainFixture.base + "/site/home"},
                {R.id.screen_navigation_entry_sessions_2, MainFixture.base + "/site/support"},
                {R.id.screen_navigation_entry_rate, MainFixture.base + "/site/telegram"},
        };
        for (Object[] entry : entries) {
            Intent opened = started(host, () -> main.findViewById((Integer) entry[0]).performClick());
            assertEquals(entry[1], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString());
        }
        Intent share = started(host, () -> main.findViewById(R.id.screen_navigation_entry_sessions_1).performClick());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + host.app.getPackageName()));

        Intent logout = started(host, () -> main.findViewById(R.id.screen_navigation_entry_help).performClick());
        assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
        assertEquals("", prefs.getString("USERNAME", null));
        assertEquals("", prefs.getString("PASSWORD", null));
        assertTrue(main.isFinishing());
    }

    @Test
    public void thePerAppScreenListsFiltersAndTogglesTheInstalledApps() throws Exception {
        AndroidHost host = start();
        install(host, "org.example.notes", "Notes");
        install(host, "org.example.mail", "Mail");
        install(host, "org.example.maps", "Maps");
        MainActivity main = mainScreen(host);
        shadowOf(host.app).clearNextStartedActivities();
        main.findViewById(R.id.screen_navigation_entry_sessions_3).performClick();
        PerAppActivity perApp = (PerAppActivity) next(host);
        RecyclerView list = perApp.findViewById(R.id.appRecyclerView);
        assertEquals(List.of("Mail", "Maps", "Notes"), labels(host, list, 3));
        assertNull(dialog());

        ((SearchView) perApp.findViewById(R.id.perAppSearchView)).setQuery("ma", false);
        assertEquals(List.of("Mail", "Maps"), labels(host, list, 2));
        CompoundButton mail = row(list, R.id.rowAppLabel, "Mail").findViewById(R.id.rowAppCheck);
        assertTrue(mail.isChecked());
        mail.performClick();
        SharedPreferences prefs = host.app.getSharedPreferences("APPDATA", 0);
        assertEquals("org.example.mail,", prefs.getString("DISABLED_APPS", null));

        perApp.findViewById(R.id.excludeAllButton).performClick();
        String all = prefs.getString("DISABLED_APPS", null);
        assertEquals(3, all.split(",").length);
        assertTrue(all.contains("org.example.notes,") && !all.contains(host.app.getPackageName()));
        perApp.findViewById(R.id.includeAllButton).performClick();
        assertEquals("", prefs.getString("DISABLED_APPS", null));
    }

    @Test
    public void theSharedDialogsOpenWithTheirTextsAndButtons() throws Exception {
        AndroidHost host = start();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Activity login = next(host);
        login.findViewById(R.id.logInButton).performClick();
        Dialog image = dialog();
        assertEquals("Please enter your username and password", text(image, R.id.dialogBox_message));
        assertEquals(View.INVISIBLE, image.findViewById(R.id.cancel_button).getVisibility());
        image.findViewById(R.id.btn_cross).performClick();
        assertFalse(image.isShowing());

        ((EditText) login.findViewById(R.id.usernameField)).setText("demo");
        ((EditText) login.findViewById(R.id.passwordField)).setText("wrong");
        login.findViewById(R.id.logInButton).performClick();
        assertTrue(host.waitFor(() -> dialog() != null && dialog().findViewById(R.id.dialogBox_message) != null, 10_000));
        Dialog alert = dialog();
        assertEquals("Wrong username or password", text(alert, R.id.dialogBox_message));
        assertEquals(View.INVISIBLE, alert.findViewById(R.id.cancel_button).getVisibility());
        alert.findViewById(R.id.ok_button).performClick();
        assertFalse(alert.isShowing());

        ((EditText) login.findViewById(R.id.usernameField)).setText("olduser");
        ((EditText) login.findViewById(R.id.passwordField)).setText("expired1");
        login.findViewById(R.id.logInButton).performClick();
        assertTrue(host.waitFor(() -> dialog() != null && dialog().findViewById(R.id.dialogBox_message) != null, 10_000));
        Dialog choice = dialog();
        assertEquals("Your account has expired", text(choice, R.id.dialogBox_message));
        assertEquals("Buy a plan", text(choice, R.id.ok_button));
        assertEquals("Close", text(choice, R.id.cancel_button));
        choice.findViewById(R.id.cancel_button).performClick();
        assertFalse(choice.isShowing());
        assertFalse(login.isFinishing());
    }
}
