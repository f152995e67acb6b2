/*
 * Receives bind and unbind callbacks for one of two services and keeps the matching MainActivity
 * field in step with the connection. On connect it casts the binder to that service's own binder
 * class, which succeeds only for an in-process bind, and stores the service reference. On
 * disconnect it clears that reference. For the proxy service it also pairs registerCallback on
 * connect with unregisterCallback on disconnect.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.ProxyBinder;
import com.privotia.smart.services.ProxyVPNService;

import runtime.KotlinIntrinsics;

import de.blinkt.openvpn.core.OpenVPNService.LocalBinder;

/**
 * kind 0 stores the OpenVPN service binder. Any other kind binds ProxyVPNService and registers the
 * activity for its callbacks.
 */
public final class ProxyServiceConnection implements ServiceConnection {
    /**
     * 0 selects the OpenVPN branch, and every other value selects the proxy branch.
     */
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (kind) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("className", componentName);
                KotlinIntrinsics.checkNotNullParameter("service", iBinder);
                LocalBinder binder = (LocalBinder) iBinder;
                this.activity.openVpnService = binder;
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("name", componentName);
                KotlinIntrinsics.checkNotNullParameter("service", iBinder);
                ProxyBinder proxyBinder = (ProxyBinder) iBinder;
                MainActivity screen = this.activity;
                // The binder's service may be null. In that case the activity field becomes null
                // and no callback is registered.
                ProxyVPNService proxyVPNService = proxyBinder.service;
                screen.proxyService = proxyVPNService;
                if (proxyVPNService != null) {
                    proxyVPNService.registerCallback(screen);
                }
                return;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (kind) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("arg0", componentName);
                // Android calls this when the service's process ends unexpectedly, not on a normal
                // unbind.
                this.activity.openVpnService = null;
                return;
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("name", componentName);
                MainActivity screen = this.activity;
                ProxyVPNService proxyVPNService = screen.proxyService;
                if (proxyVPNService != null) {
                    // Unregistered before the reference is dropped, so the service stops calling
                    // into the activity.
                    proxyVPNService.unregisterCallback();
                }
                screen.proxyService = null;
                return;
            }
        }
    }

    public ProxyServiceConnection(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }
}
