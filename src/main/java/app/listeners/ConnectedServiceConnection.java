/*
 * Receives bind results for the connected screen's services and stores them or reacts to them
 * according to mode. Mode 0 keeps the OpenVPN internal interface in serviceConnector, and mode 1
 * keeps the proxy service and registers the activity as its callback. Any other mode checks
 * WireGuard and sends the user to the main screen when WireGuard was the last service chosen but
 * is not up. On disconnect the matching field is cleared, which lets
 * ConnectedDisconnectClickListener skip back ends that are not bound.
 */
package app.listeners;

import app.core.AndroidHelpers;
import runtime.KotlinIntrinsics;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.services.ProxyBinder;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.services.WireguardBinder;
import com.privotia.smart.services.WireguardService;

public final class ConnectedServiceConnection implements ServiceConnection {
    public final int mode;
    public final ConnectedActivity activity;

    public ConnectedServiceConnection(ConnectedActivity connectedActivity, int mode) {
        this.mode = mode;
        this.activity = connectedActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("className", componentName);
                KotlinIntrinsics.checkNotNullParameter("service", iBinder);
                // The binder is cast straight to the interface, so this only works when the binder
                // object itself implements IOpenVPNServiceInternal, as with an in-process binding.
                this.activity.serviceConnector = (IOpenVPNServiceInternal) iBinder;
                return;
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("name", componentName);
                KotlinIntrinsics.checkNotNullParameter("service", iBinder);
                ConnectedActivity screen = this.activity;
                // The proxy binder exposes its service as a field. A null service leaves
                // proxyVpnService null and registers no callback.
                ProxyVPNService proxyVPNService = ((ProxyBinder) iBinder).service;
                screen.proxyVpnService = proxyVPNService;
                if (proxyVPNService != null) {
                    proxyVPNService.registerCallback(screen);
                    return;
                }
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("name", componentName);
                KotlinIntrinsics.checkNotNullParameter("service", iBinder);
                WireguardService service = ((WireguardBinder) iBinder).service;
                ConnectedActivity connectedActivity = this.activity;
                connectedActivity.getClass();
                // A bound service that is not up moves the user away only when the last service
                // chosen was wireguard. A WireGuard bind while another protocol is in use
                // therefore changes nothing.
                if (service != null && !service.isUp()) {
                    connectedActivity.getClass();
                    // toLowerCase without a locale uses the device's default locale for this
                    // comparison.
                    String lastService = AndroidHelpers.getLastService(connectedActivity).toLowerCase();
                    KotlinIntrinsics.checkNotNullExpressionValue("toLowerCase(...)", lastService);
                    if (lastService.equals("wireguard")) {
                        AndroidHelpers.openMainScreen(connectedActivity);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (mode) {
            case 0:
                KotlinIntrinsics.checkNotNullParameter("arg0", componentName);
                this.activity.serviceConnector = null;
                return;
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("name", componentName);
                ConnectedActivity connectedActivity = this.activity;
                // The callback is unregistered before the field is cleared, so the proxy service
                // stops calling into the activity.
                ProxyVPNService proxyVPNService = connectedActivity.proxyVpnService;
                if (proxyVPNService != null) {
                    proxyVPNService.unregisterCallback();
                }
                connectedActivity.proxyVpnService = null;
                return;
            }
            default:
                KotlinIntrinsics.checkNotNullParameter("name", componentName);
                // Nothing was stored for WireGuard on connect, so there is no field to clear here.
                this.activity.getClass();
                return;
        }
    }
}
