// Stand-in for strongSwan's VpnProfile: one IKEv2 profile as stored by VpnProfileDataSource. Only
// the settings the app uses.
package org.strongswan.android.data;

import java.util.UUID;

public class VpnProfile {
    private String mName, mGateway, mUsername, mPassword;
    private Integer mFlags;
    private long mId = -1;
    private UUID mUUID;
    private VpnType mVpnType;

    public VpnProfile() {
        mUUID = UUID.randomUUID();
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public void setUUID(UUID uuid) {
        mUUID = uuid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public Integer getFlags() {
        return mFlags == null ? 0 : mFlags;
    }

    public void setFlags(Integer flags) {
        mFlags = flags;
    }
}
