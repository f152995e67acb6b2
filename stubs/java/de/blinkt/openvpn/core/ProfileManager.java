// Stand-in for ics-openvpn's ProfileManager: keeps the OpenVPN profiles, each as a serialized
// <uuid>.vp file in the app's files dir, and their list in the "VPNList" preferences.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ProfileManager {
    private static final String PREFS_NAME = "VPNList";
    private static final String LAST_CONNECTED_PROFILE = "lastConnectedProfile";

    public static ProfileManager instance;
    public static VpnProfile mLastConnectedVpn = null;

    public HashMap<String, VpnProfile> profiles = new HashMap<>();

    /** Loads the stored profiles once. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
            instance.loadVPNList(context);
        }
    }

    public static synchronized ProfileManager getInstance(Context context) {
        init(context);
        return instance;
    }

    public static void setConnectedVpnProfile(Context c, VpnProfile connectedProfile) {
        SharedPreferences.Editor editor = Preferences.getDefaultSharedPreferences(c).edit();
        editor.putString(LAST_CONNECTED_PROFILE, connectedProfile.getUUIDString());
        editor.apply();
        mLastConnectedVpn = connectedProfile;
    }

    public static void setConntectedVpnProfileDisconnected(Context c) {
        SharedPreferences.Editor editor = Preferences.getDefaultSharedPreferences(c).edit();
        editor.putString(LAST_CONNECTED_PROFILE, null);
        editor.apply();
    }

    public Collection<VpnProfile> getProfiles() {
        return profiles.values();
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void saveProfileList(Context context) {
        SharedPreferences sharedprefs = Preferences.getSharedPreferencesMulti(PREFS_NAME, context);
        SharedPreferences.Editor editor = sharedprefs.edit();
        editor.putStringSet("vpnlist", new HashSet<>(profiles.keySet()));
        editor.putInt("counter", sharedprefs.getInt("counter", 0) + 1);
        editor.apply();
    }

    public void saveProfile(Context context, VpnProfile profile) {
        profile.mVersion += 1;
        String filename = profile.getUUID().toString() + ".vp";
        try {
            ObjectOutputStream vpnFile = new ObjectOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
            vpnFile.writeObject(profile);
            vpnFile.flush();
            vpnFile.close();
        } catch (IOException e) {
            VpnStatus.logException("saving VPN profile", e);
            throw new RuntimeException(e);
        }
    }

    public void removeProfile(Context context, VpnProfile profile) {
        String vpnentry = profile.getUUID().toString();
        profiles.remove(vpnentry);
        saveProfileList(context);
        context.deleteFile(vpnentry + ".vp");
        if (mLastConnectedVpn == profile) {
            mLastConnectedVpn = null;
        }
    }

    public static VpnProfile get(String key) {
        if (instance == null) {
            return null;
        }
        return instance.profiles.get(key);
    }

    public static VpnProfile get(Context context, String profileUUID) {
        return get(context, profileUUID, 0, 10);
    }

    /**
     * Looks a profile up, re-reading the stored list (every 100 ms, at most {@code tries} times)
     * while it is missing or older than {@code version}.
     */
    public static VpnProfile get(Context context, String profileUUID, int version, int tries) {
        init(context);
        VpnProfile profile = get(profileUUID);
        int tried = 0;
        while ((profile == null || profile.getVersion() < version) && (tried++ < tries)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            instance.loadVPNList(context);
            profile = get(profileUUID);
        }
        return profile;
    }

    private void loadVPNList(Context context) {
        HashMap<String, VpnProfile> loaded = new HashMap<>();
        Set<String> vlist = Preferences.getSharedPreferencesMulti(PREFS_NAME, context).getStringSet("vpnlist", null);
        if (vlist != null) {
            for (String vpnentry : vlist) {
                try (ObjectInputStream vpnfile = new ObjectInputStream(context.openFileInput(vpnentry + ".vp"))) {
                    VpnProfile vp = (VpnProfile) vpnfile.readObject();
                    if (vp == null || vp.mName == null || vp.getUUID() == null) {
                        continue;
                    }
                    // Profiles are stored exactly as read, while the library also upgrades each
                    // loaded profile and loads its temporary profile, which this list never holds.
                    loaded.put(vp.getUUID().toString(), vp);
                } catch (IOException | ClassNotFoundException e) {
                    VpnStatus.logException("Loading VPN List", e);
                }
            }
        }
        profiles = loaded;
    }
}
