/*
 * SelectService, the oldest picker, is driven against the backend in two ways: open stores
 * credentials and starts it directly, while signedInThenOpen first runs the splash sign-in and
 * closes those screens so the static user state it needs exists. Connection tests wait for the
 * config and status statics, pick a mode and server on the spinners, press connect and follow the
 * screens host reports, then drop the engine and expect SelectServiceActivity to come up.
 */
package com.privotia.smart.older;

import app.core.PasswordCipher;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.privotia.smart.R;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import net.melvono.tunnelingbase.ConnectedActivity;
import net.melvono.tunnelingbase.LoginActivity;
import net.melvono.tunnelingbase.SelectService;
import net.melvono.tunnelingbase.SelectServiceActivity;
import net.melvono.tunnelingbase.tools.Constants;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.openconnect.core.OpenVpnService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The oldest service screen: Config.json, the status check, the user ticket, Cisco and OpenVPN. */
public class OldSelectServiceTest extends OldScreensTest {

    private SelectService open(String user, String password) throws Exception {
        pref("USERNAME", user);
        // Stored ciphered, as the screen decrypts it on start.
        pref("PASSWORD", PasswordCipher.encrypt(password));
        SelectService screen = host.open(SelectService.class);
        settle();
        return screen;
    }

    /** Opens SelectService after the older splash's sign-in, which its connected screen needs. */
    private SelectService signedInThenOpen() throws Exception {
        signedIn();
        // Only SelectService stays under test, while the user state from the sign-in remains.
        host.closeScreens();
        SelectService screen = host.open(SelectService.class);
        settle();
        return screen;
    }

    @Test
    public void loadsTheBackupConfigAndTheTicketThenConnectsCisco() throws Exception {
        // The main config address now leads nowhere, so API_Object can only come from
        // ConfigBackupUrl.
        Constants.ConfigUrl = base + "/old/missing/Config.json";
        SelectService screen = signedInThenOpen();
        // Both statics load in the background, so the test polls for up to 20 seconds.
        assertTrue(host.waitFor(() -> Constants.API_Object != null && Constants.Sys != null, 20_000));
        settle();
        assertEquals("OK", Constants.Sys.getString("Status"));
        // The ticket reply and the server list are both cached in preferences as text, so plain
        // contains checks are enough.
        assertTrue(pref("user").contains("\"OK\""));
        assertTrue(pref("server").contains("United States"));
        assertEquals("United States", servers(screen).getItemAtPosition(0));
        screen.findViewById(R.id.connect).performClick();
        ConnectedActivity connected = host.screen(ConnectedActivity.class);
        // Real time has to pass, not just the looper clock, before pump delivers the engine's
        // progress and the connection time leaves zero.
        Thread.sleep(1100);
        host.pump();
        settle();
        assertEquals(5, host.service(OpenVpnService.class).getConnectionState());
        assertFalse(connected.isFinishing());
        assertEquals("United States", text(connected, R.id.txtCurrentServer));
        assertNotEquals("00:00:00", text(connected, R.id.connection_time1)); // the clock runs
        host.service(OpenVpnService.class).stopVPN(); // the engine drops
        // Dropping the engine must bring up SelectServiceActivity, not return to SelectService.
        host.screen(SelectServiceActivity.class);
    }

    @Test
    public void connectsOpenVpnWithTheAccountInTheProfile() throws Exception {
        SelectService screen = signedInThenOpen();
        // Read before connecting so the end of the test can check that closing the screen removed
        // it from VpnStatus.
        Object listener = ReflectionHelpers.getField(screen, "OpenVPNListener");
        assertTrue(host.waitFor(() -> Constants.API_Object != null, 20_000));
        ((Spinner) screen.findViewById(R.id.mode)).setSelection(1);
        settle();
        // Mode position 1 refills the server spinner with the OpenVPN list.
        assertEquals("Germany", servers(screen).getItemAtPosition(0));
        screen.findViewById(R.id.connect).performClick();
        // OpenVPN passes through LaunchVPN before the connected screen appears.
        host.screen(LaunchVPN.class);
        ConnectedActivity connected = host.screen(ConnectedActivity.class);
        assertEquals(ConnectionStatus.LEVEL_CONNECTED, VpnStatus.mLastLevel);
        assertEquals("Germany", text(connected, R.id.txtCurrentServer));
        // Disconnects through the engine's own service action rather than the screen.
        host.app.startService(new Intent(host.app, OpenVPNService.class).setAction(OpenVPNService.DISCONNECT_VPN));
        host.screen(SelectServiceActivity.class);
        host.closeScreens();
        // A listener left in the static list would keep the closed screen reachable and keep
        // receiving state updates.
        assertFalse(((List<?>) ReflectionHelpers.getStaticField(VpnStatus.class, "stateListener")).contains(listener));
    }

    private static Spinner servers(SelectService screen) {
        return screen.findViewById(R.id.spinner);
    }

    @Test
    public void expiredTicketOffersTheRenewalAndSignsOut() throws Exception {
        // The expired account gets a notice; its negative button is taken as sign-out, shown by
        // the login screen and the cleared USERNAME.
        open("olduser", "expired1");
        ((AlertDialog) dialog("اعتبار اکانت شما به پایان رسیده است")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.screen(LoginActivity.class);
        assertEquals("", pref("USERNAME"));
    }

    @Test
    public void stoppedServiceClosesTheScreen() throws Exception {
        // With StoppedWorking true in the backend data the screen must finish itself within 20
        // seconds.
        restartBackendWith("\"StoppedWorking\": false", "\"StoppedWorking\": true");
        SelectService screen = open("demo", "demo1234");
        assertTrue(host.waitFor(screen::isFinishing, 20_000));
    }
}
