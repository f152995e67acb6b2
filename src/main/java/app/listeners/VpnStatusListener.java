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
    public final BaseActivity target;

    public VpnStatusListener(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.target = baseActivity;
    }

    private final void discardMessage(String str) {
    }

    @Override
    public final void setConnectedVPN(String str) {
        switch (this.mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("uuid", str);
                return;
            default:
                return;
        }
    }

    @Override
    public final void updateState(String str, String str2, int i, ConnectionStatus level) {
        switch (this.mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("state", str);
                KotlinIntrinsics.checkNotNullParameter("logmessage", str2);
                if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                    ConnectedActivity connectedActivity = (ConnectedActivity) this.target;
                    String lowerCase = AndroidHelpers.getLastService(connectedActivity).toLowerCase();
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lowerCase);
                    if (lowerCase.equals("openvpn")) {
                        AndroidHelpers.openMainScreen(connectedActivity);
                        return;
                    }
                    return;
                }
                return;
            default: {
                ConnectionStatus connected = ConnectionStatus.LEVEL_CONNECTED;
                MainActivity mainActivity = (MainActivity) this.target;
                if (level == connected) {
                    String lowerCase2 = AndroidHelpers.getLastService(mainActivity).toLowerCase();
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lowerCase2);
                    if (lowerCase2.equals("openvpn")) {
                        AndroidHelpers.startMainCoroutine(mainActivity);
                        return;
                    }
                }
                if (level == ConnectionStatus.LEVEL_NOTCONNECTED) {
                    if (mainActivity.connectAttempted && mainActivity.isConnecting) {
                        String lowerCase3 = AndroidHelpers.getLastService(mainActivity).toLowerCase();
                        KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lowerCase3);
                        if (lowerCase3.equals("openvpn")) {
                            mainActivity.prepareReconnect();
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
