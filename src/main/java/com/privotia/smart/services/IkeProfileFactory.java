/*
 * Builds an IKEv2 EAP profile from the given credentials and gateway, puts it in the profile store
 * in place of all stored profiles, and returns its fields in a Bundle. The data source is opened
 * before any read, delete or insert and closed after the insert. The Bundle holds the new
 * profile's UUID, username, password and name, and whether its type needs a user password.
 */
package com.privotia.smart.services;

import android.os.Bundle;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;

import java.util.Iterator;

public abstract class IkeProfileFactory {

    public static Bundle createProfileBundle(MainActivity target, String username, String password, String ip){

        VpnProfile profile = new VpnProfile();

        profile.setUsername(username);
        profile.setPassword(password);
        profile.setFlags(7);
        profile.setGateway(ip);
        profile.setName(target.getString(R.string.strongswan_profile_name));
        profile.setVpnType(VpnType.IKEV2_EAP);
        VpnProfileDataSource datasource = new VpnProfileDataSource(target);

        datasource.open();

        // Each stored profile is passed to deleteVpnProfile before the insert, so the new profile
        // does not sit beside older ones.
        Iterator<VpnProfile> storedProfiles = datasource.getAllVpnProfiles().iterator();

        while(storedProfiles.hasNext()) {
            VpnProfile storedProfile = storedProfiles.next();
            datasource.deleteVpnProfile(storedProfile);
        }

        datasource.insertProfile(profile);
        datasource.close();

        Bundle profileInfo = new Bundle();
        profileInfo.putString("_uuid", profile.getUUID().toString());
        profileInfo.putString("username", profile.getUsername());
        profileInfo.putString("password", profile.getPassword());
        // This is derived from the type set above, so it follows any change to setVpnType.
        profileInfo.putBoolean("REQUIRES_PASSWORD", profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        profileInfo.putString("PROFILE_NAME", profile.getName());

        return profileInfo;
    }

}
