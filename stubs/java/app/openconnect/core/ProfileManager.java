// Stand-in for ics-openconnect's ProfileManager: creates and keeps OpenConnect profiles, each in a
// "profile-<uuid>" preferences file, their UUIDs listed in the "profile_list" preferences.
package app.openconnect.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.openconnect.VpnProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ProfileManager {
    private static final String PROFILE_PREFIX = "profile-";
    private static final String LIST_PREFS = "profile_list";
    private static final String KEY_UUIDS = "uuids";

    private static Context mContext;
    private static HashMap<String, VpnProfile> mProfiles;

    public static synchronized void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mProfiles = new HashMap<>();
        Set<String> uuids = listPrefs().getStringSet(KEY_UUIDS, new HashSet<>());
        for (String uuid : uuids) {
            SharedPreferences p = mContext.getSharedPreferences(PROFILE_PREFIX + uuid, Context.MODE_PRIVATE);
            String host = p.getString("server_address", null);
            if (host != null) {
                mProfiles.put(uuid, new VpnProfile(p, uuid, p.getString("profile_name", host)));
            }
        }
    }

    /** A new profile for the given server (host or host:port), named after it. */
    public static synchronized VpnProfile create(String hostname) {
        String uuid = UUID.randomUUID().toString();
        SharedPreferences p = mContext.getSharedPreferences(PROFILE_PREFIX + uuid, Context.MODE_PRIVATE);
        p.edit().putString("server_address", hostname).putString("profile_name", hostname).apply();
        VpnProfile profile = new VpnProfile(p, uuid, hostname);
        mProfiles.put(uuid, profile);
        listPrefs().edit().putStringSet(KEY_UUIDS, new HashSet<>(mProfiles.keySet())).apply();
        return profile;
    }

    public static synchronized VpnProfile get(String key) {
        return mProfiles == null ? null : mProfiles.get(key);
    }

    private static SharedPreferences listPrefs() {
        return mContext.getSharedPreferences(LIST_PREFS, Context.MODE_PRIVATE);
    }
}
