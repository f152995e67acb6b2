/*
 * Immutable event carrying one VPN connection state; the constructor always replaces the
 * Disconnected default with its argument, even a null one.
 */
package net.melvono.tunnelingbase.events;

public class VPNMessage {
    private MessageType state = MessageType.Disconnected;

    public VPNMessage(MessageType state) {
        this.state = state;
    }

    public MessageType getState() {
        return state;
    }

    //states of the vpn connection
    public enum MessageType {
        Connecting,
        Disconnecting,
        Connected,
        Disconnected
    }
}
