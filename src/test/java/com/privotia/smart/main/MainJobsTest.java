/*
 * Walks the main screen's jobs end to end on a freshly logged-in app. It covers the service and
 * server pickers fed back through activity results, and the message and update dialogs driven by
 * backend settings. It also covers the drawer's account data and entries and the per-app screen.
 * Each test checks shown views, started intents and saved preferences.
 */
package com.privotia.smart.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ConfigHolder;

import com.privotia.smart.R;
import com.privotia.smart.activities.ChangePasswordActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.activities.PlansActivity;
import com.privotia.smart.activities.ServerActivity;
import com.privotia.smart.activities.ServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, each from the app's own start against the backend stand-in. */
public class MainJobsTest extends MainFixture {
    @Test
    public void theMainScreenShowsTheFirstServiceAndOneOfItsServers() throws Exception {
        MainActivity main = mainScreen();
        assertEquals("OpenVPN", text(main, R.id.tvTitle));
        assertEquals(R.drawable.ic_service_openvpn, imageOf(main.findViewById(R.id.imgMode)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvR).getVisibility());
        // The first service has two servers and either may be shown, so the test branches on the
        // shown name. Only Frankfurt carries a description.
        boolean frankfurt = text(main, R.id.tvName).equals("Frankfurt 1");
        assertTrue(frankfurt || text(main, R.id.tvName).equals("Amsterdam 1"));
        assertEquals(frankfurt ? R.drawable.flag_de : R.drawable.flag_nl, imageOf(main.findViewById(R.id.imgFlag)));
        assertEquals(frankfurt ? View.VISIBLE : View.GONE, main.findViewById(R.id.tvDesc).getVisibility());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.main_nav_open).performClick();
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer. The second, with the drawer shut,
        // finishes the screen.
        main.onBackPressed();
        slide(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickingAServiceShowsItWithOneOfItsServers() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.btnStart).performClick();
        // The picker is started for a result. The test builds it from the same intent and hands
        // its result back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ServiceActivity services = Robolectric.buildActivity(ServiceActivity.class, pick.intent).setup().get();
        row(services.findViewById(R.id.tabRecyclerView), R.id.rowServiceName, "Cisco").performClick();
        assertTrue(services.isFinishing());
        // receiveResult delivers the picker's code and data to the main screen as a real return
        // would.
        shadowOf(main).receiveResult(pick.intent, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());

        assertEquals("Cisco", text(main, R.id.tvTitle));
        assertEquals(R.drawable.ic_service_cisco, imageOf(main.findViewById(R.id.imgMode)));
        String server = text(main, R.id.tvName);
        assertTrue(server, server.equals("New York 1") || server.equals("London 1"));
        // The chosen service is saved as the last service.
        assertEquals("Cisco", prefs().getString("LAST_SERVICE", null));
    }

    @Test
    public void pickingAServerMakesItTheCurrentOne() throws Exception {
        // Seeding LAST_SERVER with _id 1 fixes the start on Frankfurt 1 instead of either of the
        // two servers.
        prefs().edit().putString("LAST_SERVER", "{\"_id\":1}").commit();
        MainActivity main = mainScreen();
        assertEquals("Frankfurt 1", text(main, R.id.tvName));
        main.findViewById(R.id.btnStop).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        ServerActivity servers = Robolectric.buildActivity(ServerActivity.class, pick.intent).setup().get();
        ExpandableListView list = servers.findViewById(R.id.serverExpandableListView);
        // Groups are countries, and index 1 is expected to be Netherlands.
        assertEquals("Netherlands", list.getExpandableListAdapter().getGroup(1));
        // Children of a collapsed group are not laid out, so the group must be expanded before row
        // can find Amsterdam.
        list.expandGroup(1);
        View amsterdam = row(list, R.id.rowServerName, "Amsterdam 1");
        // performItemClick with the row's flat position goes through the list's child-click
        // handling like a tap.
        list.performItemClick(amsterdam, list.getPositionForView(amsterdam), 0);
        assertTrue(servers.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());

        assertEquals("Amsterdam 1", text(main, R.id.tvName));
        assertEquals(R.drawable.flag_nl, imageOf(main.findViewById(R.id.imgFlag)));
        assertEquals(View.GONE, main.findViewById(R.id.tvDesc).getVisibility());
    }

    @Test
    public void aNewerMessageShowsByItselfAndItsButtonOpensTheLink() throws Exception {
        // MessageVersion 2 is above the stored MESSAGE_VERSION, which defaults to 0, so the
        // message opens by itself. MessageUrl is a path under the backend base.
        start("MessageVersion", 2, "ShowMessage", true, "MessageContent", "New servers",
                "MessageUrl", "/site/news", "MessageButton", "Read");
        MainActivity main = mainScreen();
        ImageView info = main.findViewById(R.id.btnInfo);
        assertEquals(R.drawable.ic_info_new, imageOf(info));
        // A pending new message also animates the info icon.
        assertFalse(shadowOf(info).getAnimations().isEmpty());
        // The message dialog appears after a delay, covered by 500 ms.
        advance(500);
        Dialog message = dialog();
        assertEquals("New servers", text(message, R.id.dialogBox_message));
        assertEquals("Read", text(message, R.id.ok_button));

        Intent link = started(() -> message.findViewById(R.id.ok_button).performClick());
        assertEquals(base + "/site/news", link.getDataString());
        assertFalse(message.isShowing());
        // Following the link stores the shown version, so the same message no longer opens by
        // itself. The info button still shows it.
        assertEquals(2, prefs().getInt("MESSAGE_VERSION", 0));

        info.performClick();
        assertEquals("New servers", text(dialog(), R.id.dialogBox_message));
    }

    @Test
    public void onlyAVersionAbove271ShowsTheUpdateDialogWhoseButtonsOpenTheLinkOrClose() throws Exception {
        // VersionCode 271 shows nothing while 272 does, so the app shows the dialog only for
        // values above 271.
        start("VersionCode", 271);
        mainScreen();
        assertNull(dialog());

        // Changing the held settings directly skips a backend restart, and the next main screen
        // reads them.
        ConfigHolder.settings.put("VersionCode", 272);
        host.open(MainActivity.class);
        Dialog update = dialog();
        assertEquals("Bug fixes\nFaster connections", text(update, R.id.tvNotes));
        // On this dialog btnNegative carries the Update text and opens the link.
        assertEquals("Update", text(update, R.id.btnNegative));
        Intent link = started(() -> update.findViewById(R.id.btnNegative).performClick());
        assertEquals(base + "/site/update", link.getDataString());
        assertFalse(update.isShowing());

        // Opening the screen again shows the dialog again, so choosing Update does not suppress
        // it.
        MainActivity main = host.open(MainActivity.class);
        Dialog again = dialog();
        assertEquals("Close", text(again, R.id.btnPositive));
        // Close starts nothing and only dismisses the dialog, leaving the screen open.
        assertNull(started(() -> again.findViewById(R.id.btnPositive).performClick()));
        assertFalse(again.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDrawerShowsTheAccountAndItsEntriesRunTheirActions() throws Exception {
        MainActivity main = mainScreen();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.main_nav_open).performClick();
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));

        assertEquals("demo", text(main, R.id.screen_navigation_identifier));
        // The day count is computed from today, so the assertion holds on any run date.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31));
        assertEquals(days + " Days", text(main, R.id.screen_navigation_figure_counter));
        assertEquals("2099/12/31", text(main, R.id.screen_navigation_glyph_tag));
        assertEquals("2.7.1", text(main, R.id.screen_navigation_prefix_icon));

        Object[][] entries = {
                {R.id.screen_navigation_entry_dashboard, ChangePasswordActivity.class.getName()},
                {R.id.screen_navigation_entry_sessions_4, PlansActivity.class.getName()},
                {R.id.screen_navigation_entry_sessions_3, PerAppActivity.class.getName()},
                {R.id.screen_navigation_entry_sessions, base + "/site/home"},
                {R.id.screen_navigation_entry_sessions_2, base + "/site/support"},
                {R.id.screen_navigation_entry_rate, base + "/site/telegram"},
        };
        for (Object[] entry : entries) {
            Intent opened = started(() -> main.findViewById((Integer) entry[0]).performClick());
            // In-app entries are matched by component class name. Links are matched by data
            // string, resolved against the backend base.
            assertEquals(entry[1], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString());
        }
        Intent share = started(() -> main.findViewById(R.id.screen_navigation_entry_sessions_1).performClick());
        // The share entry starts a chooser, and its EXTRA_INTENT wraps the ACTION_SEND intent.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // An ending of id= plus the package name means the store-page fallback of Utils.ShareApp
        // was used.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + host.app.getPackageName()));
    }

    @Test
    public void thePerAppScreenListsFiltersAndTogglesTheInstalledApps() throws Exception {
        // Exactly these three rows are expected, since the loader skips the app's own package.
        install("org.example.notes", "Notes");
        install("org.example.mail", "Mail");
        install("org.example.maps", "Maps");
        MainActivity main = mainScreen();
        shadowOf(host.app).clearNextStartedActivities();
        main.findViewById(R.id.screen_navigation_entry_sessions_3).performClick();
        PerAppActivity perApp = host.screen(PerAppActivity.class);
        RecyclerView list = perApp.findViewById(R.id.appRecyclerView);
        // Labels come out sorted case-insensitively. No dialog left means the progress dialog was
        // dismissed.
        assertEquals(List.of("Mail", "Maps", "Notes"), labels(list, 3));
        assertNull(dialog());

        ((SearchView) perApp.findViewById(R.id.perAppSearchView)).setQuery("ma", false);
        // The lower-case query "ma" matches Mail and Maps but not Notes.
        assertEquals(List.of("Mail", "Maps"), labels(list, 2));
        CompoundButton mail = row(list, R.id.rowAppLabel, "Mail").findViewById(R.id.rowAppCheck);
        // Checked means included. Unchecking writes the package with a trailing comma.
        assertTrue(mail.isChecked());
        mail.performClick();
        assertEquals("org.example.mail,", prefs().getString("DISABLED_APPS", null));

        perApp.findViewById(R.id.excludeAllButton).performClick();
        String all = prefs().getString("DISABLED_APPS", null);
        // Splitting "a,b,c," gives three parts because split drops the trailing empty string.
        assertEquals(3, all.split(",").length);
        // The app's own package is never listed, so exclude all cannot add it.
        assertTrue(all.contains("org.example.notes,") && !all.contains(host.app.getPackageName()));
        perApp.findViewById(R.id.includeAllButton).performClick();
        // Include all stores an empty string rather than removing the key.
        assertEquals("", prefs().getString("DISABLED_APPS", null));
    }
}
