package com.privotia.smart.older;

import android.content.DialogInterface;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.privotia.smart.R;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import net.melvono.tunnelingbase.ConnectedActivity;
import net.melvono.tunnelingbase.LoginActivity;
import net.melvono.tunnelingbase.SelectService;
import net.melvono.tunnelingbase.tools.Constants;

import org.junit.Test;

import app.openconnect.core.OpenVpnService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The oldest service screen: Config.json, the status check, the user ticket, Cisco and OpenVPN. */
public class OldSelectServiceTest extends OldScreensTest {

    private SelectService open(String user, String password) throws Exception {
        pref("USERNAME", user);
        pref("PASSWORD", password);
        SelectService screen = host.open(SelectService.class);
        settle();
        return screen;
    }

    @Test
    public void loadsTheBackupConfigAndTheTicketThenConnectsCisco() throws Exception {
        Constants.ConfigUrl = base + "/old/missing/Config.json";
        SelectService screen = open("demo", "demo1234");
        assertTrue(host.waitFor(() -> Constants.API_Object != null && Constants.Sys != null, 20_000));
        settle();
        assertEquals("OK", Constants.Sys.getString("Status"));
        assertTrue(pref("user").contains("\"OK\""));
        assertTrue(pref("server").contains("United States"));
        assertEquals("United States", servers(screen).getItemAtPosition(0));
        screen.findViewById(R.id.connect).performClick();
        host.screen(ConnectedActivity.class);
        assertEquals(5, host.service(OpenVpnService.class).getConnectionState());
    }

    @Test
    public void connectsOpenVpnWithTheAccountInTheProfile() throws Exception {
        SelectService screen = open("demo", "demo1234");
        assertTrue(host.waitFor(() -> Constants.API_Object != null, 20_000));
        ((Spinner) screen.findViewById(R.id.mode)).setSelection(1);
        settle();
        assertEquals("Germany", servers(screen).getItemAtPosition(0));
        screen.findViewById(R.id.connect).performClick();
        host.screen(LaunchVPN.class);
        host.screen(ConnectedActivity.class);
        assertEquals(ConnectionStatus.LEVEL_CONNECTED, VpnStatus.mLastLevel);
    }

    private static Spinner servers(SelectService screen) {
        return screen.findViewById(R.id.spinner);
    }

    @Test
    public void expiredTicketOffersTheRenewalAndSignsOut() throws Exception {
        open("olduser", "expired1");
        ((AlertDialog) dialog("اعتبار اکانت شما به پایان رسیده است")).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.screen(LoginActivity.class);
        assertEquals("", pref("USERNAME"));
    }

    @Test
    public void stoppedServiceClosesTheScreen() throws Exception {
        restartBackendWith("\"StoppedWorking\": false", "\"StoppedWorking\": true");
        SelectService screen = open("demo", "demo1234");
        assertTrue(host.waitFor(screen::isFinishing, 20_000));
    }
}
