package com.privotia.smart.engines;

import android.content.ComponentName;

import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.strongswan.android.logic.VpnStateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and failure paths of the connect jobs, as the main screen meets them. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFailuresTest extends ConnectTestBase {

    private String backend(String path) {
        return NetworkClient.googleUrl.replace("/login", path);
    }

    /** Sets a field of the chosen server, taps connect and waits until the button is free again. */
    private void connectWith(MainActivity main, String key, String value) throws Exception {
        ConfigHolder.selectedServer.put(key, value);
        main.findViewById(R.id.btnChange).performClick();
        assertTrue(host.waitFor(() -> !main.isConnecting, 10_000));
        assertEquals("Connect Now", text(main, R.id.connectText));
    }

    @Test
    public void openVpnProfileProblemsShowTheirMessages() throws Exception {
        MainActivity main = mainScreen("OpenVPN", 1);
        connectWith(main, "Profile", "http://127.0.0.1:1/profile/1.ovpn");
        assertEquals("Unable to download vpn profile", alertText());
        connectWith(main, "Profile", backend("/profile/99.ovpn"));
        assertEquals("Invalid server response", alertText());
        connectWith(main, "Profile", backend("/site/home"));
        assertEquals("invalid server response (code 2)", alertText());
    }

    @Test
    public void openVpnRetriesADownServerUntilTheUserCancels() throws Exception {
        int[] attempts = {0};
        VpnStatus.StateListener counter = new VpnStatus.StateListener() {
            @Override
            public void updateState(String state, String message, int resId, ConnectionStatus level) {
                attempts[0] += level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET ? 1 : 0;
            }

            @Override
            public void setConnectedVPN(String uuid) {
            }
        };
        VpnStatus.addStateListener(counter);
        try {
            MainActivity main = mainScreen("OpenVPN", 2); // Amsterdam: its port is closed
            main.findViewById(R.id.btnChange).performClick();
            assertTrue(host.waitFor(() -> attempts[0] >= 3, 10_000));
            main.findViewById(R.id.btnChange).performClick();
            idle(1000);
            int after = attempts[0];
            idle(1000);
            assertEquals(after, attempts[0]);
            assertFalse(main.isConnecting);
            assertEquals("Connect Now", text(main, R.id.connectText));
            assertNull(alertText());
        } finally {
            VpnStatus.removeStateListener(counter);
        }
    }

    @Test
    public void ciscoUsesTheServersCredentialsWhenItNeedsNoAccount() throws Exception {
        connect("Cisco", 4); // London: ShouldAuth false
        assertEquals("cisco1", host.app.getSharedPreferences("APPDATA", 0).getString("CISCO_USERNAME", null));
        assertEquals("ciscopass1", host.app.getSharedPreferences("APPDATA", 0).getString("CISCO_PASSWORD", null));
    }

    @Test
    public void ikev2WithoutItsServiceCannotConnect() throws Exception {
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, VpnStateService.class));
        MainActivity main = mainScreen("IKEv2", 5);
        main.findViewById(R.id.btnChange).performClick();
        assertEquals("Unable to make connection", alertText());
        assertEquals("Connect Now", text(main, R.id.connectText));
    }

    @Test
    public void wireguardFailuresFreeTheButton() throws Exception {
        MainActivity main = mainScreen("WireGuard", 6);
        ConfigHolder.selectedServer.put("ProfileUrl", "http://127.0.0.1:1/wireguard/6.conf");
        main.findViewById(R.id.btnChange).performClick();
        assertEquals("Connecting...", text(main, R.id.connectText));
        assertTrue(host.waitFor(() -> !main.isConnecting, 10_000));
        assertNull(alertText());
        connectWith(main, "ProfileUrl", backend("/site/home"));
        assertEquals("Unable to create connection", alertText());
    }

    @Test
    public void kerioWithInvalidDataShowsItsMessage() throws Exception {
        MainActivity main = mainScreen("Kerio Connect", 9);
        connectWith(main, "Data", "json://not base64!");
        assertEquals("invalid server configurations (2)", alertText());
        connectWith(main, "Data", "vmess://bm90IGpzb24=");
        assertEquals("Unable to create connection", alertText());
    }
}
