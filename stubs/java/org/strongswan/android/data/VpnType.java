// Stand-in for strongSwan's VpnType: the kind of IKEv2 profile and what it needs. Only the type the
// app uses.
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    IKEV2_EAP("ikev2-eap", EnumSet.of(VpnTypeFeature.USER_PASS));

    public enum VpnTypeFeature {
        USER_PASS
    }

    private final String mIdentifier;
    private final EnumSet<VpnTypeFeature> mFeatures;

    VpnType(String identifier, EnumSet<VpnTypeFeature> features) {
        mIdentifier = identifier;
        mFeatures = features;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public boolean has(VpnTypeFeature feature) {
        return mFeatures.contains(feature);
    }

    public static VpnType fromIdentifier(String identifier) {
        for (VpnType type : VpnType.values()) {
            if (type.mIdentifier.equals(identifier)) {
                return type;
            }
        }
        return IKEV2_EAP;
    }
}
