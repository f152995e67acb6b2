// Compile-only stand-in for the SOCKS library's proxy server under the obfuscated name ProxyTask's
// lines use (d5.c_2, extending the SocksServerHandle that ProxyVPNService reads). Only the uncalled
// ProxyVPNService.startSocksDaemon() reaches it; the library itself is not part of this build.
package d5;

import socksserver.SocksServerHandle;

public class c_2 extends SocksServerHandle {
    public Object W;
    public Object X;
    public Object Y;
    public Object Z;
    public Object a0;
    public Object b0;

    public static void e(String address) {
        throw new UnsupportedOperationException("SOCKS library not in this build");
    }

    public void f() {
        throw new UnsupportedOperationException("SOCKS library not in this build");
    }
}
