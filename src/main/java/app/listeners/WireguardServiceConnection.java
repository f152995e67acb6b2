/*
 * Holds the bound WireguardService for one screen. On connect it takes the service from the binder
 * and registers the screen's LogListener for tunnel events; on disconnect it drops the reference.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.privotia.smart.services.LogListener;
import com.privotia.smart.services.WireguardBinder;
import com.privotia.smart.services.WireguardService;

/**
 * Binds a screen to WireguardService and registers it for the tunnel's events (EVENT_SUCCESS,
 * EVENT_ERROR, EVENT_NOTCONNECTED), as ProxyServiceConnection does for ProxyVPNService.
 */
public final class WireguardServiceConnection implements ServiceConnection {
    public final LogListener listener;
    public WireguardService service;

    public WireguardServiceConnection(LogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the binder to be a WireguardBinder, so this works only for a service
        // bound within the same process.
        service = ((WireguardBinder) iBinder).service;
        service.registerCallback(listener);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // service is null before the first connect and again after the service is lost, so it must
        // be checked before use.
        service = null;
    }
}
