/*
 * Replaces every stored OpenVPN profile with the given one, named as passed, then starts the
 * library's LaunchVPN activity with its UUID. Failures during removal are caught and printed, so
 * the new profile is still added, saved and launched.
 */
package net.melvono.tunnelingbase.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

public class OpenVPN {
    public static void Connect(Context context, String name, VpnProfile vpnProfile) {
        try {
            // The profiles are copied to an array first, so removing them does not modify the
            // collection being iterated.
            for (Object stored : getPM(context).getProfiles().toArray()) {
                VpnProfile profile = (VpnProfile) stored;
                Log.d("Test", profile.getUUIDString());
                getPM(context).removeProfile(context, profile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        vpnProfile.mName = name;
        getPM(context).addProfile(vpnProfile);
        // Saving the profile and then the list persists both the profile itself and its entry in
        // the stored list.
        getPM(context).saveProfile(context, vpnProfile);
        getPM(context).saveProfileList(context);

        Intent startLW = new Intent(context, LaunchVPN.class);
        startLW.putExtra(LaunchVPN.EXTRA_KEY, vpnProfile.getUUID().toString());
        startLW.setAction(Intent.ACTION_MAIN);
        context.startActivity(startLW);
    }

    private static ProfileManager getPM(Context context) {
        return ProfileManager.getInstance(context);
    }
}
