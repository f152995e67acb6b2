/*
 * Builds an OpenConnect profile from a configuration string and starts the OpenConnect VPN
 * service. The new profile's UUID is passed as the intent extra that tells the service which
 * profile to run.
 */
package net.melvono.tunnelingbase.services;

import android.content.Context;
import android.content.Intent;

import app.openconnect.VpnProfile;
import app.openconnect.core.OpenVpnService;
import app.openconnect.core.ProfileManager;

public class Cisco {

    public static void Connect(Context context, String config) {
        VpnProfile vpnProfile = ProfileManager.create(config);
        Intent intent = new Intent(context, OpenVpnService.class);
        intent.putExtra(OpenVpnService.EXTRA_UUID, vpnProfile.getUUID().toString());

        context.startService(intent);
    }

}
