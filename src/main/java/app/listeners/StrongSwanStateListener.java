/*
 * Reacts to strongSwan state changes on the connected screen. It logs each change with its state
 * and error state, and returns to the main screen when ikev2 was the last service chosen and the
 * state is now DISABLED. It relies on vpnStateService being set, which StrongSwanServiceConnection
 * does before registering the listener.
 */
package app.listeners;

import app.core.AndroidHelpers;
import runtime.KotlinIntrinsics;

import android.util.Log;

import com.privotia.smart.activities.ConnectedActivity;

import java.util.Arrays;

import org.strongswan.android.logic.VpnStateService;

public final class StrongSwanStateListener implements VpnStateService.VpnStateListener {
    public final ConnectedActivity activity;

    public StrongSwanStateListener(ConnectedActivity connectedActivity) {
        this.activity = connectedActivity;
    }

    @Override
    public final void stateChanged() {
        ConnectedActivity screen = this.activity;
        KotlinIntrinsics.checkNotNullParameter("this$0", screen);
        VpnStateService vpnStateService = screen.vpnStateService;
        KotlinIntrinsics.checkNotNull(vpnStateService);
        String state = vpnStateService.getState().toString();
        VpnStateService vpnStateService2 = screen.vpnStateService;
        KotlinIntrinsics.checkNotNull(vpnStateService2);
        // Logs under the tag Strongswan, with the state and the error state joined by a colon.
        // Arrays.copyOf only produces the two-element varargs array.
        Log.d("Strongswan", String.format("%s:%s", Arrays.copyOf(new Object[]{state, vpnStateService2.getErrorState().toString()}, 2)));
        String lastService = AndroidHelpers.getLastService(screen).toLowerCase();
        KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lastService);
        if (lastService.equals("ikev2")) {
            VpnStateService vpnStateService3 = screen.vpnStateService;
            KotlinIntrinsics.checkNotNull(vpnStateService3);
            // The state is read again and compared as the enum value, not the string logged above.
            if (vpnStateService3.getState() == VpnStateService.State.DISABLED) {
                AndroidHelpers.openMainScreen(screen);
            }
        }
    }
}
