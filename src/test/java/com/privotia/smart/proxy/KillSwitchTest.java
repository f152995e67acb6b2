/*
 * Checks the kill switch under Robolectric. The first test arms it through the drawer switch and
 * connects. It then makes the VPN network vanish by calling onLost on every registered
 * connectivity callback. It checks the blackhole interface that ShadowVpnServiceBuilder recorded,
 * its routes, and the notification whose action tears everything down again. The second test makes
 * the same loss happen with the setting off, and then with VpnService.prepare returning an intent.
 * In both cases no kill switch notification may appear.
 */
package com.privotia.smart.proxy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.NetworkWatcher;
import com.privotia.smart.testing.ShadowVpnServiceBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The kill switch: losing the VPN network with ENABLE_KS on starts BlackholeService. */
public class KillSwitchTest extends ProxyTestBase {
    /**
     * The notification id under which the kill switch notice is looked up and later expected to be
     * gone.
     */
    private static final int KILL_SWITCH_NOTIFICATION = 1048577;

    /** What the platform does when the VPN network goes away: every registered callback hears onLost. */
    private void vpnNetworkLost() {
        ConnectivityManager connectivity = host.app.getSystemService(ConnectivityManager.class);
        // Iterates over a copy, so a callback that registers or unregisters during onLost cannot
        // change the list being walked.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onLost(ShadowNetwork.newInstance(100));
        }
        // Runs the work the callbacks queued, so the assertions that follow see its effects.
        host.pump();
    }

    @Test
    public void losingTheVpnBlocksTrafficUntilTheNotificationStopsIt() throws Exception {
        MainActivity main = mainScreen("Stunnel");
        // This tap is what arms the kill switch before connecting; the second test shows that
        // without the setting a lost network posts nothing.
        main.findViewById(R.id.screen_navigation_entry_switch).performClick(); // the drawer's kill switch
        connect(main);

        vpnNetworkLost();
        // Kept before stopping, so the test can later prove that this very descriptor was closed.
        ParcelFileDescriptor blackhole = ShadowVpnServiceBuilder.lastInterface();
        // The session name sits in the builder's private mConfig, so it is read by reflection.
        assertEquals("PrivoTia Kill Switch", ReflectionHelpers.getField(ReflectionHelpers.getField(ShadowVpnServiceBuilder.lastEstablished(), "mConfig"), "session"));
        // One IPv4 and one IPv6 route, each with prefix length 0, cover every address, so all
        // traffic is sent into the blackhole interface.
        assertEquals(Arrays.asList("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"),
                ShadowVpnServiceBuilder.routes(ShadowVpnServiceBuilder.lastEstablished()));
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(KILL_SWITCH_NOTIFICATION);
        assertEquals("Stop Kill Switch", shown.actions[0].title.toString());

        // Sends the action's PendingIntent, as a tap on the notification's first button would.
        shown.actions[0].actionIntent.send();
        host.pump();
        // After stopping, the notice is gone, the blackhole descriptor is closed and no network
        // callback is left to start it again.
        assertNull(shadowOf(notifications).getNotification(KILL_SWITCH_NOTIFICATION));
        assertFalse(blackhole.getFileDescriptor().valid());
        assertTrue(shadowOf(host.app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void killSwitchStaysOffWithoutTheSettingOrTheVpnPermission() throws Exception {
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        // Started by hand, since nothing connects in this test.
        NetworkWatcher.startWatcher();
        vpnNetworkLost();
        assertNull(shadowOf(notifications).getNotification(KILL_SWITCH_NOTIFICATION));

        prefs().edit().putBoolean("ENABLE_KS", true).commit();
        // A non-null prepare result means VPN consent is missing, so even with ENABLE_KS set no
        // blackhole may start.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        vpnNetworkLost();
        assertNull(shadowOf(notifications).getNotification(KILL_SWITCH_NOTIFICATION));
        // Stopped so the watcher does not outlive this test.
        NetworkWatcher.stopWatcher();
    }
}
