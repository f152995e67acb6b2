/*
 * Logs when a network becomes available or is lost. On a loss, if the "ENABLE_KS" flag in the
 * APPDATA preferences is set and VPN permission is already granted, it starts BlackholeService
 * with the start command.
 */
package com.privotia.smart.services;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.VpnService;
import android.os.Build;
import android.util.Log;

import com.privotia.smart.Application;

public final class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        Log.d("Connectivity Monitor", "VPN Available " + network);
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        Log.d("Connectivity Monitor", "VPN LOST " + network);
        Context context = Application.getAppContext();
        // The flag defaults to false, so nothing happens if it was never stored.
        if (context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).getBoolean("ENABLE_KS", false)) {

            //Checks KS permission
            if(VpnService.prepare(context) == null) {

                Intent intent = new Intent(context, BlackholeService.class);
                intent.putExtra("Command", ServiceCommand.start);
                // From API 26 a background app must use startForegroundService, and the service
                // then has to call startForeground within a few seconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.content.ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
            }
        }
    }
}
