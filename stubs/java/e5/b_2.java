// Compile-only stand-in for the SOCKS library's authenticator settings under the obfuscated name
// ProxyTask's lines use (e5.b_2: ranges and users). Reached only from the uncalled
// ProxyVPNService.startSocksDaemon().
package e5;

import java.util.Vector;

public class b_2 {
    public Object a;
    public Object b;
    public Vector c;
    public Vector d;
}
