package net.melvono.tunnelingbase;

/**
 * Unset string fields start empty, never null; port starts at zero.
 */
public class ProxyConfig {
    public String RemoteServer = "";
    public int RemotePort = 0;
    public String Password = "";
    public String Username = "";
    public String Encryption = "";
    public String ProfileName = "";
    public int ProxyName = 3;
}
