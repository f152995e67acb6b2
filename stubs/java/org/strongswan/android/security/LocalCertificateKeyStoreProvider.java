// Stand-in for strongSwan's LocalCertificateKeyStoreProvider: the java.security.Provider the app
// installs at start. The real one serves a KeyStore of user-imported certificates; the app's IKEv2
// profiles use none, so this one registers no services.
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {
    private static final long serialVersionUID = 3515038332469843219L;

    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", 1.0, "KeyStore provider for local certificates");
    }
}
