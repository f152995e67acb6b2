// Stand-in for ics-openvpn's DeviceStateReceiver: watches the device network while a connection
// runs; losing the network reports LEVEL_NONETWORK, getting it back makes the connection check its
// server again.
package de.blinkt.openvpn.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceStateReceiver extends BroadcastReceiver {
    private final OpenVPNManagement mManagement;
    private Boolean mConnected;

    public DeviceStateReceiver(OpenVPNManagement management) {
        mManagement = management;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            networkStateChange(context);
        }
    }

    public void networkStateChange(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        Boolean before = mConnected;
        mConnected = connected;
        // The first call only records the state the connection started with.
        if (before == null || before == connected) {
            return;
        }
        if (connected) {
            // Always passes false here, whereas the library's receiver compares the new network
            // with the last one it saw to set sameNetwork.
            mManagement.networkChange(false);
        } else {
            VpnStatus.updateStateString("NONETWORK", "", 0, ConnectionStatus.LEVEL_NONETWORK);
        }
    }
}
