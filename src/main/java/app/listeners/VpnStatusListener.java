/*
 * Listens to OpenVPN status for either the connected screen (mode 0) or the main screen (any other
 * mode), following the same pattern VpnConnectorImpl uses for cisco. On the connected screen,
 * reaching LEVEL_NOTCONNECTED while openvpn was the last service returns to the main screen. On
 * the main screen, LEVEL_CONNECTED starts the main coroutine and
 * LEVEL_CONNECTING_NO_SERVER_REPLY_YET marks an attempt. LEVEL_NOTCONNECTED after an attempt,
 * while still connecting, triggers a reconnect.
 */
package app.listeners;

import android.app.Activity;

import app.core.AndroidHelpers;
import runtime.KotlinIntrinsics;
import app.base.BaseActivity;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus.StateListener;

import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;

public final class VpnStatusListener implements StateListener {
    public final int mode;
    /**
     * Cast to ConnectedActivity in mode 0 and to MainActivity otherwise. The mode must therefore
     * match the activity passed in, or updateState throws ClassCastException.
     */
    public final BaseActivity target;

    public VpnStatusListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    private final void discardMessage(String message) {
    }

    @Override
    public final void setConnectedVPN(String uuid) {
        // The uuid is not used; mode 0 only checks that it is non-null.
        switch (this.mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("uuid", uuid);
                return;
            default:
                return;
        }
    }

    @Override
    public final void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        switch (this.mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("state", state);
                KotlinIntrinsics.checkNotNullParameter("logmessage", logmessage);
                // level is not null-checked; a null level matches no branch and is ignored.
                if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                    ConnectedActivity connectedActivity = (ConnectedActivity) this.target;
                    String lastService = AndroidHelpers.getLastService(connectedActivity).toLowerCase();
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lastService);
                    if (lastService.equals("openvpn")) {
                        AndroidHelpers.openMainScreen(connectedActivity);
                        return;
                    }
                    return;
                }
                return;
            default: {
                ConnectionStatus connected = ConnectionStatus.LEVEL_CONNECTED;
                MainActivity mainActivity = (MainActivity) this.target;
                // If the state is connected but openvpn is not the last service, control falls
                // through to the later checks. None of them matches LEVEL_CONNECTED, so nothing
                // else happens.
                if (level == connected) {
                    String lastService = AndroidHelpers.getLastService(mainActivity).toLowerCase();
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lastService);
                    if (lastService.equals("openvpn")) {
                        AndroidHelpers.startMainCoroutine(mainActivity);
                        return;
                    }
                }
                if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                    // A drop to not-connected counts only after
                    // LEVEL_CONNECTING_NO_SERVER_REPLY_YET has set connectAttempted and while
                    // isConnecting is still true.
                    if (mainActivity.connectAttempted && mainActivity.isConnecting) {
                        String lastService = AndroidHelpers.getLastService(mainActivity).toLowerCase();
                        KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lastService);
                        if (lastService.equals("openvpn")) {
                            mainActivity.prepareReconnect();
                            // prepareReconnect runs first, then the result is fed back with
                            // vpnRequestCode, RESULT_OK and null data.
                            mainActivity.onActivityResult(mainActivity.vpnRequestCode, Activity.RESULT_OK, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {
                    mainActivity.connectAttempted = true;
                    return;
                }
                return;
            }
        }
    }
}
