/*
 * These tests drive SelectServiceActivity, the service screen reached through the older splash,
 * and the ConnectedActivity it leads to, using spinner labels rather than positions to pick
 * services and servers. The main loop connects each engine in turn and disconnects it, checking
 * the engine's own state before and after. The rest cover a rejected profile, the connected
 * screen's account and timer fields, the drawer's account panel, links and logout, the update
 * prompt, and the one-hour limit on a sign-in.
 */
package com.privotia.smart.older;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.privotia.smart.R;
import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.services.ProxyVPNService;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import net.melvono.tunnelingbase.ConnectedActivity;
import net.melvono.tunnelingbase.LoginActivity;
import net.melvono.tunnelingbase.SelectService;
import net.melvono.tunnelingbase.SelectServiceActivity;
import net.melvono.tunnelingbase.SplashScreenActivity;
import net.melvono.tunnelingbase.StaticContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.openconnect.core.OpenVpnService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's service screen and connected screen, signed in through its splash. */
public class OldServiceScreenTest extends OldScreensTest {

    /**
     * Collects labels through the adapter, so an absent label is caught by indexOf rather than a
     * failed click.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    private void choose(Spinner spinner, String item) {
        // settle lets the mode spinner's listener refill the server spinner before it is read.
        spinner.setSelection(items(spinner).indexOf(item));
        settle();
    }

    @Test
    public void eachServiceConnectsThroughItsEngineAndDisconnects() throws Exception {
        SelectServiceActivity screen = signedIn();
        assertEquals(List.of("Cisco", "OpenVPN", "Stunnel"), items(screen.findViewById(R.id.mode)));
        // Each row is mode, server to pick, then the server list expected for that mode, headed by
        // Random Server.
        String[][] picks = {
                {"Cisco", "New York 1", "Random Server,New York 1,London 1"},
                {"OpenVPN", "Frankfurt 1", "Random Server,Frankfurt 1,Amsterdam 1"},
                {"Stunnel", "Toronto 1", "Random Server,Toronto 1"}};
        // Checks aligned by index with picks: Cisco's connection state, OpenVPN's static level,
        // and the proxy VPN service.
        BooleanSupplier[] up = {
                () -> host.service(OpenVpnService.class).getConnectionState() == 5,
                () -> VpnStatus.mLastLevel == ConnectionStatus.LEVEL_CONNECTED,
                () -> host.service(ProxyVPNService.class).isConnected()};
        for (int i = 0; i < picks.length; i++) {
            choose(screen.findViewById(R.id.mode), picks[i][0]);
            Spinner servers = screen.findViewById(R.id.spinner);
            // Comparing the joined list catches both missing servers and order.
            assertEquals(picks[i][2], String.join(",", items(servers)));
            choose(servers, picks[i][1]);
            screen.findViewById(R.id.connect).performClick();
            if (picks[i][0].equals("OpenVPN")) {
                host.screen(LaunchVPN.class); // ics-openvpn's start screen
            }
            ConnectedActivity connected = host.screen(ConnectedActivity.class);
            host.pump(); // the screen binds the engines' services, which starts none of them
            // The message names the mode, so a failure shows which engine did not come up.
            assertTrue(picks[i][0], up[i].getAsBoolean());
            assertEquals(picks[i][1], text(connected, R.id.txtCurrentServer));
            if (picks[i][0].equals("Stunnel")) { // the oldest picker, opened while the proxy VPN runs, shows it
                // Closes every screen and reopens through SelectService to reach the connected
                // screen again.
                host.closeScreens();
                host.open(SelectService.class);
                connected = host.screen(ConnectedActivity.class);
            }
            settle();
            // Disconnect must both stop the engine and return to the service screen.
            connected.findViewById(R.id.disconnect_button).performClick();
            screen = host.screen(SelectServiceActivity.class);
            assertFalse(picks[i][0], up[i].getAsBoolean());
            // Lets the return settle before the next mode is chosen on the refreshed screen.
            settle();
        }
    }

    @Test
    public void aProfileTheEngineRejectsEndsTheConnectingWithAnError() throws Exception {
        SelectServiceActivity screen = signedIn();
        choose(screen.findViewById(R.id.mode), "OpenVPN");
        choose(screen.findViewById(R.id.spinner), "Frankfurt 1");
        // Changing the profile after the choice but before connect makes the engine receive an
        // address that serves no profile.
        StaticContext.Services.getJSONArray("OpenVPN").getJSONObject(0).put("Profile", base + "/profile/none.ovpn");
        screen.findViewById(R.id.connect).performClick();
        dialog("Unable to establish VPN Connection");
        // The connecting dialog must close when the error appears, not remain under it.
        assertFalse(((Dialog) ReflectionHelpers.getField(screen, "mConnectingDialog")).isShowing());
    }

    @Test
    public void connectedScreenShowsTheAccountAndTheTimeSinceConnecting() throws Exception {
        signedIn();
        pref("current_server", "Frankfurt 1");
        // 62 minutes and 3 seconds ago, so the timer reads 01:02 plus whatever seconds the test
        // itself takes.
        long started = System.currentTimeMillis() - ((62 * 60) + 3) * 1000L;
        // Written in the same pattern the screen parses the start time with.
        pref("connection_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(started)));
        ConnectedActivity connected = host.open(ConnectedActivity.class);
        settle();
        assertEquals("demo", text(connected, R.id.username1));
        assertEquals("Frankfurt 1", text(connected, R.id.txtCurrentServer));
        assertEquals("2099/12/31", text(connected, R.id.timeleft1));
        // ExpireAt is read from the live account data rather than fixed, since the remaining days
        // depend on it.
        assertEquals(StaticContext.User.getInt("ExpireAt") + " روز ", text(connected, R.id.dayleft1));
        assertTrue(text(connected, R.id.connection_time1).matches("01:02:\\d\\d"));
    }

    @Test
    public void drawerOffersTheAccountTheLinksPerAppAndLogout() throws Exception {
        SelectServiceActivity screen = signedIn();
        // The drawer only reports open after its animation runs and a drawn frame gives it size.
        screen.findViewById(R.id.menu).performClick();
        advance(1000);
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
        assertTrue(((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        // Clears earlier starts so each lastStart below reads the start made by the item just
        // pressed.
        drain();

        menu.performIdentifierAction(R.id.nav_userpanel, 0);
        // The account panel is taken as the latest dialog rather than searched for by message.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals("demo", text(panel, R.id.txtUsername));
        assertEquals("2099/12/31", text(panel, R.id.txtExpire));
        assertEquals(StaticContext.User.getString("ExpireAt") + " روز ", text(panel, R.id.txtRemain));
        ((AlertDialog) panel).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(base + "/site/recharge", lastStart().getDataString());

        menu.performIdentifierAction(R.id.nav_share, 0);
        // Share opens a chooser; the real share intent travels inside EXTRA_INTENT.
        Intent share = lastStart().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base + "/site/app", share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.nav_website, 0);
        assertEquals(base + "/site/home", lastStart().getDataString());
        menu.performIdentifierAction(R.id.nav_contact, 0);
        assertEquals("mailto:support@localhost", lastStart().getDataString());
        menu.performIdentifierAction(R.id.nav_perapp, 0);
        host.screen(PerAppActivity.class);

        // Logout asks first; only the positive answer clears USERNAME and opens the login screen.
        menu.performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) dialog("آیا مایلید از حساب کاربری خود خارج شوید ؟")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.screen(LoginActivity.class);
        assertEquals("", pref("USERNAME"));
    }

    @Test
    public void newerVersionAsksForTheUpdateAndAForcedOneClosesTheScreen() throws Exception {
        // Raising Version and turning ForceUpdate on in the backend data make the update dialog
        // forced.
        restartBackendWith("\"Version\": 137", "\"Version\": 138", "\"ForceUpdate\": false,", "\"ForceUpdate\": true,");
        SelectServiceActivity screen = signedIn();
        Dialog update = dialog("نسخه جدید PrivoTia آماده دانلود میباشد ؛ لطفا جهت دانلود این نسخه اقدام نمایید.");
        drain();
        // A forced update cannot be cancelled; its button opens the app page and closes the
        // screen.
        assertFalse(shadowOf(update).isCancelable());
        ((AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(base + "/site/app", lastStart().getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anHourAfterTheLastSignInTheScreenGoesBackToTheSplash() throws Exception {
        signedIn();
        // 61 minutes back, just past the one-hour limit.
        long hourAgo = System.currentTimeMillis() - 61 * 60 * 1000L;
        pref("last_seen", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(hourAgo)));
        SelectServiceActivity screen = host.open(SelectServiceActivity.class);
        // The screen finishes as soon as it opens and hands over to the splash to sign in again.
        assertTrue(screen.isFinishing());
        host.screen(SplashScreenActivity.class);
    }
}
