/*
 * Contract for an object that exposes a VPN service and an action string.
 */
package app.listeners2;

import android.net.VpnService;

public interface VpnServiceHost {
    String getActionString();
    VpnService getService();
}
