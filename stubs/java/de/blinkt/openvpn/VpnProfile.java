// Stand-in for ics-openvpn's VpnProfile: the settings of one OpenVPN client profile, kept as a
// serialized <uuid>.vp file by ProfileManager. Only the members the app and the other stand-ins use.
package de.blinkt.openvpn;

import android.text.TextUtils;

import de.blinkt.openvpn.core.Connection;

import java.io.Serializable;
import java.util.Locale;
import java.util.UUID;

public class VpnProfile implements Serializable {
    private static final long serialVersionUID = 7085688938959334563L;

    public static final String INLINE_TAG = "[[INLINE]]";

    public static final int TYPE_CERTIFICATES = 0;
    public static final int TYPE_USERPASS = 3;
    public static final int TYPE_USERPASS_CERTIFICATES = 5;

    public String mName;
    public String mUsername = "";
    public String mPassword = "";
    public int mVersion = 0;
    public int mAuthenticationType = TYPE_CERTIFICATES;
    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public boolean mUseTLSAuth = false;
    public String mTLSAuthFilename;
    public String mTLSAuthDirection = "";
    public String mCipher = "";
    public String mAuth = "";
    public boolean mUseLzo = false;
    public boolean mUseCustomConfig = false;
    public String mCustomConfigOptions = "";
    public Connection[] mConnections = new Connection[0];

    private UUID mUuid;

    public VpnProfile(String name) {
        mUuid = UUID.randomUUID();
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString().toLowerCase(Locale.ENGLISH);
    }

    public String getName() {
        if (TextUtils.isEmpty(mName)) {
            return "No profile name";
        }
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    /** Whether the server asks this profile for a user name and password. */
    public boolean isUserPWAuth() {
        return mAuthenticationType == TYPE_USERPASS || mAuthenticationType == TYPE_USERPASS_CERTIFICATES;
    }

    @Override
    public String toString() {
        return mName;
    }
}
