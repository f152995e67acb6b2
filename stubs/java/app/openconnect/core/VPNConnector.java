// Stand-in for ics-openconnect's VPNConnector: binds OpenVpnService and calls onUpdate with it when
// bound and on every app.openconnect.VPN_STATUS broadcast.
package app.openconnect.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

public abstract class VPNConnector {
    public OpenVpnService service;

    private final Context mContext;
    private BroadcastReceiver mReceiver;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof OpenVpnService.LocalBinder) {
                service = ((OpenVpnService.LocalBinder) binder).getService();
                onUpdate(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /** {@code isActivity} only matters to the real engine's notification; nothing uses it here. */
    public VPNConnector(Context ctx, boolean isActivity) {
        mContext = ctx;
        Intent intent = new Intent(ctx, OpenVpnService.class);
        intent.setAction(OpenVpnService.START_SERVICE);
        ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (service != null) {
                    onUpdate(service);
                }
            }
        };
        IntentFilter filter = new IntentFilter(OpenVpnService.ACTION_VPN_STATUS);
        if (Build.VERSION.SDK_INT >= 33) {
            ctx.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The real connector stops its periodic statistics updates here; this stand-in polls none. The
     * status broadcasts keep coming until unbind, as callers connect again after a stop.
     */
    public void stop() {
    }

    /** Stops listening for status broadcasts and unbinds the service. */
    public void unbind() {
        stop();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mContext.unbindService(mConnection);
    }

    /** The real engine closes its login dialog here; this stand-in shows none. */
    public void stopActiveDialog() {
    }

    public abstract void onUpdate(OpenVpnService vpnService);
}
