// Stand-in for ics-openvpn's LaunchVPN: the activity that starts a stored profile given by the
// extra de.blinkt.openvpn.shortcutProfileUUID. It asks for the VPN permission when needed, starts
// OpenVPNService for that profile and finishes.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    private static final int START_VPN_PROFILE = 70;

    private VpnProfile mSelectedProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        mSelectedProfile = uuid == null ? null : ProfileManager.get(this, uuid);
        if (mSelectedProfile == null) {
            VpnStatus.logException("Shortcut profile not found", new IllegalArgumentException(String.valueOf(uuid)));
            finish();
            return;
        }
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, START_VPN_PROFILE);
        } else {
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != START_VPN_PROFILE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            String prefix = getPackageName();
            Intent startVPN = new Intent(this, OpenVPNService.class);
            startVPN.putExtra(prefix + ".profileUUID", mSelectedProfile.getUUID().toString());
            startVPN.putExtra(prefix + ".profileVersion", mSelectedProfile.mVersion);
            startService(startVPN);
        } else {
            VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        finish();
    }
}
