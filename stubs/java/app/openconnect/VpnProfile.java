// Stand-in for ics-openconnect's VpnProfile: one OpenConnect (Cisco AnyConnect) profile, whose
// settings (server_address, profile_name) live in its own SharedPreferences file.
package app.openconnect;

import android.content.SharedPreferences;

import java.util.UUID;

public class VpnProfile {
    public SharedPreferences mPrefs;
    public String mName;
    private final UUID mUuid;

    public VpnProfile(SharedPreferences prefs, String uuid, String name) {
        mPrefs = prefs;
        mUuid = UUID.fromString(uuid);
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getName() {
        return mName;
    }
}
