// Stand-in for strongSwan's VpnProfileDataSource (the older class form): keeps the IKEv2 profiles,
// one JSON row per UUID, in the app's preferences file strongswan_profiles.
package org.strongswan.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VpnProfileDataSource {
    public static final String KEY_ID = "_id";
    public static final String KEY_UUID = "_uuid";
    public static final String KEY_NAME = "name";
    public static final String KEY_GATEWAY = "gateway";
    public static final String KEY_VPN_TYPE = "vpn_type";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_FLAGS = "flags";

    private static final String STORE_NAME = "strongswan_profiles";
    private static final String KEY_NEXT_ID = "next_id";

    private final Context mContext;
    private SharedPreferences mStore;

    public VpnProfileDataSource(Context context) {
        mContext = context;
    }

    public VpnProfileDataSource open() {
        if (mStore == null) {
            mStore = mContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        }
        return this;
    }

    public void close() {
        mStore = null;
    }

    /** Stores the profile; returns it with its id, or null when its UUID is stored already. */
    public VpnProfile insertProfile(VpnProfile profile) {
        String uuid = profile.getUUID().toString();
        if (mStore.contains(uuid)) {
            return null;
        }
        long id = mStore.getLong(KEY_NEXT_ID, 1);
        profile.setId(id);
        try {
            JSONObject row = new JSONObject()
                    .put(KEY_ID, id)
                    .put(KEY_NAME, profile.getName())
                    .put(KEY_GATEWAY, profile.getGateway())
                    .put(KEY_VPN_TYPE, profile.getVpnType().getIdentifier())
                    .put(KEY_USERNAME, profile.getUsername())
                    .put(KEY_PASSWORD, profile.getPassword())
                    .put(KEY_FLAGS, profile.getFlags());
            mStore.edit().putString(uuid, row.toString()).putLong(KEY_NEXT_ID, id + 1).commit();
        } catch (JSONException e) {
            return null;
        }
        return profile;
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        String uuid = profile.getUUID().toString();
        return mStore.contains(uuid) && mStore.edit().remove(uuid).commit();
    }

    public VpnProfile getVpnProfile(String uuid) {
        String row = mStore.getString(uuid, null);
        return row == null ? null : vpnProfileFromRow(uuid, row);
    }

    public List<VpnProfile> getAllVpnProfiles() {
        List<VpnProfile> vpnProfiles = new ArrayList<>();
        for (Map.Entry<String, ?> entry : mStore.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                vpnProfiles.add(vpnProfileFromRow(entry.getKey(), (String) entry.getValue()));
            }
        }
        return vpnProfiles;
    }

    private static VpnProfile vpnProfileFromRow(String uuid, String text) {
        try {
            JSONObject row = new JSONObject(text);
            VpnProfile profile = new VpnProfile();
            profile.setId(row.getLong(KEY_ID));
            profile.setUUID(UUID.fromString(uuid));
            profile.setName(row.optString(KEY_NAME, null));
            profile.setGateway(row.optString(KEY_GATEWAY, null));
            profile.setVpnType(VpnType.fromIdentifier(row.getString(KEY_VPN_TYPE)));
            profile.setUsername(row.optString(KEY_USERNAME, null));
            profile.setPassword(row.optString(KEY_PASSWORD, null));
            profile.setFlags(row.optInt(KEY_FLAGS));
            return profile;
        } catch (JSONException e) {
            throw new IllegalStateException("Broken stored profile " + uuid, e);
        }
    }
}
