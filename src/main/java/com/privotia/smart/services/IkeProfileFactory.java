package com.privotia.smart.services;

import android.os.Bundle;

import com.privotia.smart.activities.MainActivity;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;

import java.util.Iterator;

public abstract class IkeProfileFactory {

    /**
     * Replaces every stored profile with one new IKEv2 EAP profile. Returns its UUID, credentials
     * and name in a Bundle.
     */
    public static Bundle createProfileBundle(MainActivity target, String username, String password, String ip){

        VpnProfile profile = new VpnProfile();

        profile.setUsername(username);
        profile.setPassword(password);
        profile.setFlags(7);
        profile.setGateway(ip);
        profile.setName(target.getString(2131820619));
        profile.setVpnType(VpnType.IKEV2_EAP);
        VpnProfileDataSource datasource = new VpnProfileDataSource(target);

        datasource.open();

        // Deleting all existing profiles first leaves the new one as the only profile in the
        // store.
        Iterator<VpnProfile> presProfiles = datasource.getAllVpnProfiles().iterator();

        while(presProfiles.hasNext()) {
            VpnProfile preProfile = presProfiles.next();
            datasource.deleteVpnProfile(preProfile);
        }

        datasource.insertProfile(profile);
        datasource.close();

        Bundle uuids = new Bundle();
        uuids.putString("_uuid", profile.getUUID().toString());
        uuids.putString("username", profile.getUsername());
        uuids.putString("password", profile.getPassword());
        // REQUIRES_PASSWORD follows from the profile type's USER_PASS feature.
        uuids.putBoolean("REQUIRES_PASSWORD", profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        uuids.putString("PROFILE_NAME", profile.getName());

        return uuids;
    }

}
