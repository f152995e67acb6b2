// Stand-in for ics-openvpn's OpenVPNManagement: the handle on a running connection that the
// service and the device-state receiver use.
package de.blinkt.openvpn.core;

public interface OpenVPNManagement {
    /** The device network came back: check the connection again. */
    void networkChange(boolean sameNetwork);

    /**
     * The library's interface also has pause, resume and reconnect.
     */
    boolean stopVPN(boolean replaceConnection);
}
