/*
 * Reacts to strongSwan VPN state changes on behalf of MainActivity, reading the service from
 * MainActivity.vpnStateService each time. A state of CONNECTED with NO_ERROR ends the watching:
 * the listener removes itself and the activity's main coroutine starts. CONNECTING sets
 * MainActivity.wasConnecting. A later DISABLED state with an error, while that flag is set, starts
 * another attempt through the activity's connect path, but only when the last chosen service is
 * ikev2.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;

import app.core.AndroidHelpers;

import com.privotia.smart.activities.MainActivity;

import java.util.Arrays;

import org.strongswan.android.logic.VpnStateService;

import runtime.KotlinIntrinsics;

public final class VpnStateWatcher implements VpnStateService.VpnStateListener {
    public final MainActivity activity;

    public VpnStateWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void stateChanged() {
        MainActivity screen = this.activity;
        VpnStateService vpnStateService = screen.vpnStateService;
        // Throws if a disconnect has already cleared the reference, so the log lines below run
        // only while the service is bound.
        KotlinIntrinsics.checkNotNull(vpnStateService);
        String state = vpnStateService.getState().toString();
        VpnStateService vpnStateService2 = screen.vpnStateService;
        KotlinIntrinsics.checkNotNull(vpnStateService2);
        Log.d("Strongswan",
                String.format("%s:%s", Arrays.copyOf(new Object[]{state, vpnStateService2.getErrorState().toString()}, 2)));
        VpnStateService vpnStateService3 = screen.vpnStateService;
        KotlinIntrinsics.checkNotNull(vpnStateService3);
        Log.d("Strongswan", vpnStateService3.getProfile().getUUID().toString());
        VpnStateService vpnStateService4 = screen.vpnStateService;
        if ((vpnStateService4 != null ? vpnStateService4.getState() : null) == VpnStateService.State.CONNECTED) {
            VpnStateService vpnStateService5 = screen.vpnStateService;
            if ((vpnStateService5 != null ? vpnStateService5.getErrorState() : null) == VpnStateService.ErrorState.NO_ERROR) {
                VpnStateService vpnStateService6 = screen.vpnStateService;
                KotlinIntrinsics.checkNotNull(vpnStateService6);
                // Removed before the coroutine starts, so later state changes no longer reach this
                // watcher.
                vpnStateService6.unregisterListener(this);
                AndroidHelpers.startMainCoroutine(screen);
                return;
            }
        }
        VpnStateService currentService = screen.vpnStateService;
        KotlinIntrinsics.checkNotNull(currentService);
        if (currentService.getState() == VpnStateService.State.CONNECTING) {
            // Records that an attempt is in progress, so a later DISABLED state with an error
            // counts as a failed attempt and not as a stop from idle.
            screen.wasConnecting = true;
        } else {
            VpnStateService stateService = screen.vpnStateService;
            KotlinIntrinsics.checkNotNull(stateService);
            if (stateService.getState() == VpnStateService.State.DISABLED) {
                VpnStateService errorService = screen.vpnStateService;
                KotlinIntrinsics.checkNotNull(errorService);
                // A failed IKEv2 attempt is retried after tearing down the tunnel
                if (errorService.getErrorState() != VpnStateService.ErrorState.NO_ERROR && screen.wasConnecting) {
                    // The name is lowercased before the comparison, so IKEv2 or IKEV2 also match.
                    String serviceLower = AndroidHelpers.lastService(screen).toLowerCase();
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", serviceLower);
                    if (serviceLower.equals("ikev2")) {
                        screen.disconnectTunnel();
                        // Re-enters the connect path as if VPN permission had just been granted.
                        screen.onActivityResult(screen.vpnRequestCode, Activity.RESULT_OK, null);
                    }
                }
            }
        }
    }
}
