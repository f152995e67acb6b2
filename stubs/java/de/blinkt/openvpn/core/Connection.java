// Stand-in for ics-openvpn's Connection: one remote server entry of a profile
// (`remote host port proto` or a <connection> block).
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    private static final long serialVersionUID = 92031902903829089L;

    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
}
