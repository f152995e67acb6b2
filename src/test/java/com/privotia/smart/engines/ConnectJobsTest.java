/*
 * Connects with each engine through the shared helpers and checks the engine's own state while the
 * connected screen is up. It then disconnects and checks that state again. The disconnect helper
 * also proves exactly one main screen opens.
 */
package com.privotia.smart.engines;

import com.belvetec.ang.service.V2RayServiceManager;
import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.WireguardService;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Test;
import org.strongswan.android.logic.VpnStateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each connection type from the main screen's connect button to the connected screen and back. */
public class ConnectJobsTest extends ConnectTestBase {

    /** Taps disconnect: the main screen opens once, by the engine's watcher or 2 s later. */
    private void disconnect(ConnectedActivity screen) throws Exception {
        // A tap on the content frame is the disconnect action.
        screen.findViewById(R.id.contentFrameLayout).performClick();
        // Pumping runs the posted work. Advancing 2000 ms then lets the delayed return fire too,
        // so both routes have had their chance before screens are counted.
        host.pump();
        advance(2000);
        host.screen(MainActivity.class);
        // No second main screen is queued, so the two routes never both open one.
        assertNull(host.nextScreen());
    }

    @Test
    public void openVpnConnectsWithTheDownloadedProfile() throws Exception {
        ConnectedActivity screen = connect("OpenVPN", 1);
        assertEquals(ConnectionStatus.LEVEL_CONNECTED, VpnStatus.mLastLevel);
        // Reads the profile imported from the downloaded file.
        VpnProfile profile = ProfileManager.instance.profiles.values().iterator().next();
        // The port comes from the downloaded profile and the username from the logged-in account.
        assertEquals("17001", profile.mConnections[0].mServerPort);
        assertEquals("demo", profile.mUsername);
        disconnect(screen);
        assertEquals(ConnectionStatus.LEVEL_NOTCONNECTED, VpnStatus.mLastLevel);
    }

    @Test
    public void ciscoConnectsWithTheAccountsCredentials() throws Exception {
        ConnectedActivity screen = connect("Cisco", 3);
        app.openconnect.core.OpenVpnService engine = host.service(app.openconnect.core.OpenVpnService.class);
        assertEquals(5, engine.getConnectionState());
        assertEquals("demo", prefs().getString("CISCO_USERNAME", null));
        disconnect(screen);
        assertEquals(6, engine.getConnectionState());
    }

    @Test
    public void ikev2ConnectsThroughTheStrongSwanService() throws Exception {
        ConnectedActivity screen = connect("IKEv2", 5);
        VpnStateService engine = host.service(VpnStateService.class);
        assertEquals(VpnStateService.State.CONNECTED, engine.getState());
        // The gateway must be the selected server's address, showing the profile was built from
        // it.
        assertEquals("127.0.0.1:17004", engine.getProfile().getGateway());
        disconnect(screen);
        assertEquals(VpnStateService.State.DISABLED, engine.getState());
    }

    @Test
    public void wireguardBringsTheDownloadedTunnelUp() throws Exception {
        ConnectedActivity screen = connect("WireGuard", 6);
        assertTrue(host.service(WireguardService.class).isUp());
        disconnect(screen);
        assertFalse(host.service(WireguardService.class).isUp());
    }

    @Test
    public void kerioConnectStartsTheImportedServer() throws Exception {
        ConnectedActivity screen = connect("Kerio Connect", 9);
        // V2RayServiceManager is reached through its INSTANCE, so its running flag is read
        // directly. resetEngines stops it before each test.
        assertTrue(V2RayServiceManager.INSTANCE.isRunning());
        disconnect(screen);
        assertFalse(V2RayServiceManager.INSTANCE.isRunning());
    }
}
