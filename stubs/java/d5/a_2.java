// Compile-only stand-in for the SOCKS library's address-range class under the obfuscated name
// ProxyTask's lines use (d5.a_2; a() = "all addresses"). Reached only from the uncalled
// ProxyVPNService.startSocksDaemon().
package d5;

public class a_2 {
    public void a() {
    }
}
