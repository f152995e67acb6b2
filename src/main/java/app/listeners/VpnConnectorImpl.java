/*
 * Watches OpenConnect connection updates for either the connected screen or the main screen; the
 * constructor used fixes the mode. In mode 0 it sends the connected screen back to the main screen
 * when the state reaches 6 and cisco was the last service. In mode 1 it drives the main screen's
 * connect flow. State 4 marks an attempt and state 5 starts the main coroutine. State 6, after an
 * attempt while still connecting, calls prepareReconnect and then onActivityResult with
 * vpnRequestCode and RESULT_OK.
 */
package app.listeners;

import app.core.AndroidHelpers;
import runtime.KotlinIntrinsics;
import app.base.BaseActivity;

import android.app.Activity;
import android.util.Log;

import app.openconnect.core.OpenVpnService;
import app.openconnect.core.VPNConnector;

import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;

import java.util.Locale;

public final class VpnConnectorImpl extends VPNConnector {
    public final int mode;
    public final BaseActivity activity;

    public VpnConnectorImpl(ConnectedActivity connectedActivity) {
        // The boolean passed to VPNConnector differs by constructor: false for the connected
        // screen, true for the main screen.
        super(connectedActivity, false);
        this.mode = 0;
        this.activity = connectedActivity;
    }

    @Override
    public final void onUpdate(OpenVpnService service) {
        switch (this.mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("service", service);
                if (service.getConnectionState() == 6) {
                    ConnectedActivity connectedActivity = (ConnectedActivity) this.activity;
                    String lastService = AndroidHelpers.getLastService(connectedActivity);
                    Locale locale = Locale.ROOT;
                    KotlinIntrinsics.checkNotNullExpressionValue("ROOT", locale);
                    // Locale.ROOT keeps the comparison independent of the device locale, unlike
                    // the default-locale toLowerCase in mode 1.
                    String serviceName = lastService.toLowerCase(locale);
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", serviceName);
                    if (serviceName.equals("cisco")) {
                        AndroidHelpers.openMainScreen(connectedActivity);
                        return;
                    }
                    return;
                }
                return;
            default: {
                KotlinIntrinsics.checkNotNullParameter("service", service);
                int connectionState = service.getConnectionState();
                // Every update is logged at error level with its state name, before the last
                // service is checked.
                Log.e("Status", service.getConnectionStateName());
                MainActivity mainActivity = (MainActivity) this.activity;
                String serviceName = AndroidHelpers.getLastService(mainActivity).toLowerCase();
                KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", serviceName);
                if (serviceName.equals("cisco")) {
                    // Only updates while cisco is the last service are acted on; the nested checks
                    // test state 4, then 5, then 6.
                    if (connectionState != 4) {
                        if (connectionState != 5) {
                            // Both flags must be set, so a 6 seen before any 4 does nothing. The
                            // sequence 4 then 6, while isConnecting is still true, triggers a
                            // reconnect.
                            if (connectionState == 6 && mainActivity.connectAttempted && mainActivity.isConnecting) {
                                String currentService = AndroidHelpers.getLastService(mainActivity).toLowerCase();
                                KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", currentService);
                                if (currentService.equals("cisco")) {
                                    mainActivity.prepareReconnect();
                                    // Null data is passed with the stored request code, so the
                                    // activity's own result handler runs as if that request had
                                    // returned RESULT_OK.
                                    mainActivity.onActivityResult(mainActivity.vpnRequestCode, Activity.RESULT_OK, null);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        AndroidHelpers.startMainCoroutine(mainActivity);
                        return;
                    }
                    mainActivity.connectAttempted = true;
                    return;
                }
                return;
            }
        }
    }

    public VpnConnectorImpl(MainActivity mainActivity) {
        super(mainActivity, true);
        this.mode = 1;
        this.activity = mainActivity;
    }
}
