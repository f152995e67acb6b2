/*
 * Drives the main screen's connect button into unreachable servers, unusable profiles and a
 * missing engine service. Each case checks the alert text and that the button returns to "Connect
 * Now". Helpers change one field of ConfigHolder.selectedServer before each tap. The retry test
 * counts attempts through each engine's own listener or broadcast, to prove the retries stop after
 * a second tap.
 */
package com.privotia.smart.engines;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.core.ConfigHolder;
import app.openconnect.core.OpenVpnService;

import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.strongswan.android.logic.VpnStateService;

import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and failure paths of the connect jobs, as the main screen meets them. */
public class ConnectFailuresTest extends ConnectTestBase {

    /** Sets a field of the chosen server, taps connect and waits until the button is free again. */
    private void connectWith(MainActivity main, String key, String value) throws Exception {
        // The edit goes into the shared selected-server object that the connect job reads, so it
        // must happen before the click.
        ConfigHolder.selectedServer.put(key, value);
        main.findViewById(R.id.btnChange).performClick();
        // isConnecting drops once the job ends in success or failure; 20 s bounds the wait.
        assertTrue(host.waitFor(() -> !main.isConnecting, 20_000));
        assertEquals("Connect Now", text(main, R.id.connectText));
    }

    @Test
    public void openVpnProfileProblemsShowTheirMessages() throws Exception {
        MainActivity main = mainScreen("OpenVPN", 1);
        // Port 1 on the loopback address gives the download failure. The next two reach the
        // backend but get a missing profile and a page that is not a profile, each with its own
        // message.
        connectWith(main, "Profile", "http://127.0.0.1:1/profile/1.ovpn");
        assertEquals("Unable to download vpn profile", alertText());
        connectWith(main, "Profile", base + "/profile/99.ovpn");
        assertEquals("Invalid server response", alertText());
        connectWith(main, "Profile", base + "/site/home");
        assertEquals("invalid server response (code 2)", alertText());
    }

    /** Taps connect, sees the attempts go on, taps again: the attempts stop (no new one for 2 s) and the button is free. */
    private void retriedUntilCancelled(MainActivity main, IntSupplier attempts) throws Exception {
        main.findViewById(R.id.btnChange).performClick();
        // Three counted attempts prove the job retries rather than failing on the first one.
        assertTrue(host.waitFor(() -> attempts.getAsInt() >= 3, 20_000));
        main.findViewById(R.id.btnChange).performClick();
        // Starting at -1 makes the first poll always record a change and start the quiet-time
        // clock.
        long[] last = {-1, 0}; // the count seen last, and since when
        assertTrue("attempts go on", host.waitFor(() -> {
            if (attempts.getAsInt() != last[0]) {
                last[0] = attempts.getAsInt();
                last[1] = System.currentTimeMillis();
            }
            // Passes once the count has stayed the same for 2000 ms. For example, a count of 4
            // read at 10.0 s and still 4 at 12.0 s ends the wait.
            return System.currentTimeMillis() - last[1] >= 2000;
        }, 20_000));
        assertEquals("Connect Now", text(main, R.id.connectText));
        // A cancelled attempt shows no alert.
        assertNull(alertText());
    }

    @Test
    public void aDownServerIsRetriedUntilTheUserCancels() throws Exception {
        // One counter per engine, kept in an array so the listener lambdas can change them.
        int[] tries = {0, 0, 0};
        VpnStatus.StateListener openVpnTries = new VpnStatus.StateListener() {
            @Override
            public void updateState(String state, String message, int resId, ConnectionStatus level) {
                // Only the no-reply-yet level counts as an attempt.
                tries[0] += level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET ? 1 : 0;
            }

            @Override
            public void setConnectedVPN(String uuid) {
            }
        };
        VpnStatus.addStateListener(openVpnTries);
        try {
            retriedUntilCancelled(mainScreen("OpenVPN", 2), () -> tries[0]); // Amsterdam: its port is closed
        } finally {
            // The listener is registered on the VpnStatus class itself. Removing it keeps later
            // tests from feeding this counter.
            VpnStatus.removeStateListener(openVpnTries);
        }
        host.closeScreens();

        // Every status broadcast of the openconnect service counts, not only connection attempts.
        host.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tries[1]++;
            }
        }, new IntentFilter(OpenVpnService.ACTION_VPN_STATUS), Context.RECEIVER_NOT_EXPORTED);
        MainActivity main = mainScreen("Cisco", 3);
        // The retry is run against port 17002.
        ConfigHolder.selectedServer.put("Address", "127.0.0.1:17002");
        retriedUntilCancelled(main, () -> tries[1]);
        // and the same screen connects once the server answers
        ConfigHolder.selectedServer.put("Address", "127.0.0.1:17003");
        main.findViewById(R.id.btnChange).performClick();
        host.screen(ConnectedActivity.class);
        host.closeScreens();

        VpnStateService strongSwan = host.service(VpnStateService.class);
        // Counts each state change the strongSwan service reports while it is CONNECTING.
        strongSwan.registerListener(() -> tries[2] += strongSwan.getState() == VpnStateService.State.CONNECTING ? 1 : 0);
        main = mainScreen("IKEv2", 5);
        ConfigHolder.selectedServer.put("Address", "127.0.0.1:17002");
        retriedUntilCancelled(main, () -> tries[2]);
    }

    @Test
    public void ciscoUsesTheServersCredentialsWhenItNeedsNoAccount() throws Exception {
        // Server 4 needs no account, so the stored credentials must be the server's own rather
        // than the logged-in user's.
        connect("Cisco", 4); // London: ShouldAuth false
        assertEquals("cisco1", prefs().getString("CISCO_USERNAME", null));
        assertEquals("ciscopass1", prefs().getString("CISCO_PASSWORD", null));
    }

    @Test
    public void ikev2WithoutItsServiceCannotConnect() throws Exception {
        // Robolectric refuses to bind the strongSwan state service, so the alert is already up
        // when read right after the tap, without any wait.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, VpnStateService.class));
        MainActivity main = mainScreen("IKEv2", 5);
        main.findViewById(R.id.btnChange).performClick();
        assertEquals("Unable to make connection", alertText());
        assertEquals("Connect Now", text(main, R.id.connectText));
    }

    @Test
    public void wireguardFailuresFreeTheButton() throws Exception {
        MainActivity main = mainScreen("WireGuard", 6);
        // Port 1 makes the profile download fail. This path frees the button without an alert,
        // unlike the non-profile page below.
        ConfigHolder.selectedServer.put("ProfileUrl", "http://127.0.0.1:1/wireguard/6.conf");
        main.findViewById(R.id.btnChange).performClick();
        // The text still reads "Connecting..." right after the tap, so the download runs outside
        // the click handler.
        assertEquals("Connecting...", text(main, R.id.connectText));
        assertTrue(host.waitFor(() -> !main.isConnecting, 20_000));
        assertNull(alertText());
        connectWith(main, "ProfileUrl", base + "/site/home");
        assertEquals("Unable to create connection", alertText());
    }

    @Test
    public void kerioWithInvalidDataShowsItsMessage() throws Exception {
        MainActivity main = mainScreen("Kerio Connect", 9);
        // Data whose content cannot be decoded gives the numbered configuration message. A vmess
        // link the engine cannot use gives the generic one.
        connectWith(main, "Data", "json://not base64!");
        assertEquals("invalid server configurations (2)", alertText());
        connectWith(main, "Data", "vmess://bm90IGpzb24=");
        assertEquals("Unable to create connection", alertText());
    }
}
