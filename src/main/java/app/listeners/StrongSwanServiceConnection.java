/*
 * Binds the connected screen to strongSwan's VpnStateService. On connect it stores the service on
 * the activity and registers the activity's state listener. If the service is missing or DISABLED
 * and ikev2 was the last service chosen, it returns to the main screen instead. On disconnect it
 * unregisters the listener and clears the field, which ConnectedDisconnectClickListener and
 * StrongSwanStateListener read.
 */
package app.listeners;

import app.core.AndroidHelpers;
import runtime.KotlinIntrinsics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privotia.smart.activities.ConnectedActivity;

import org.strongswan.android.logic.VpnStateService;

public final class StrongSwanServiceConnection implements ServiceConnection {
    public final ConnectedActivity activity;

    public StrongSwanServiceConnection(ConnectedActivity connectedActivity) {
        this.activity = connectedActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        KotlinIntrinsics.checkNotNullParameter("name", componentName);
        KotlinIntrinsics.checkNotNullParameter("service", iBinder);
        VpnStateService service = ((VpnStateService.LocalBinder) iBinder).getService();
        ConnectedActivity screen = this.activity;
        // The service is stored even when it is null or DISABLED, so the disconnect path sees
        // whatever the binding returned.
        screen.vpnStateService = service;
        if (service == null || service.getState() == VpnStateService.State.DISABLED) {
            String lastService = AndroidHelpers.getLastService(screen).toLowerCase();
            KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lastService);
            if (lastService.equals("ikev2")) {
                AndroidHelpers.openMainScreen(screen);
                return;
            }
            return;
        }
        // This point is reached only with a non-null service that is not DISABLED, so the listener
        // is registered only in that case.
        VpnStateService vpnStateService = screen.vpnStateService;
        KotlinIntrinsics.checkNotNull(vpnStateService);
        vpnStateService.registerListener(screen.vpnStateListener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ConnectedActivity screen = this.activity;
        KotlinIntrinsics.checkNotNullParameter("name", name);
        // Any exception here, including the null check failing, is swallowed, so the field is
        // always cleared afterwards.
        try {
            VpnStateService vpnStateService = screen.vpnStateService;
            KotlinIntrinsics.checkNotNull(vpnStateService);
            vpnStateService.unregisterListener(screen.vpnStateListener);
        } catch (Exception ignored) {
        }
        screen.vpnStateService = null;
    }
}
