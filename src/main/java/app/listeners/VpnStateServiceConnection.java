/*
 * Binds MainActivity to the strongSwan VpnStateService. On connect it stores the service and
 * starts the main coroutine at once if the tunnel is already CONNECTED. It then registers the
 * activity's vpnStateListener so later state changes reach it. On disconnect it only clears the
 * stored reference.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.core.AndroidHelpers;

import com.privotia.smart.activities.MainActivity;

import org.strongswan.android.logic.VpnStateService;

import runtime.KotlinIntrinsics;

public final class VpnStateServiceConnection implements ServiceConnection {

    public final MainActivity activity;

    public VpnStateServiceConnection(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        KotlinIntrinsics.checkNotNullParameter("name", componentName);
        KotlinIntrinsics.checkNotNullParameter("service", iBinder);
        VpnStateService vpnStateService = ((VpnStateService.LocalBinder) iBinder).getService();
        MainActivity mainActivity = this.activity;
        // Stored before the listener is registered, because a listener such as VpnStateWatcher
        // reads the service back from this field.
        mainActivity.vpnStateService = vpnStateService;
        if (vpnStateService != null) {
            if (VpnStateService.State.CONNECTED == vpnStateService.getState()) {
                AndroidHelpers.startMainCoroutine(mainActivity);
            }
            VpnStateService vpnStateService2 = mainActivity.vpnStateService;
            KotlinIntrinsics.checkNotNull(vpnStateService2);
            vpnStateService2.registerListener(mainActivity.vpnStateListener);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        KotlinIntrinsics.checkNotNullParameter("name", componentName);
        // Android calls this only when the service's process ends unexpectedly, not on a normal
        // unbind.
        this.activity.vpnStateService = null;
    }
}
