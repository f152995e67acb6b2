/*
 * Brings one WireGuard tunnel, named wg0, up or down through a GoBackend, and reports its state to
 * a single LogListener. A start intent in connect mode with a non-empty config parses the config
 * and raises the tunnel on a worker thread. Disconnect mode lowers the tunnel and stops the
 * service. State changes, errors and the state at registration become event strings posted to the
 * main thread, where the current listener, if there is one, gets them.
 */
package com.privotia.smart.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.io.BufferedReader;
import java.io.StringReader;

import standin.wireguard.GoBackend;

public class WireguardService extends Service {

    public final WireguardBinder binder = new WireguardBinder(this);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Tunnel tunnel = new Tunnel() {
        @Override
        public String getName() {
            return "wg0";
        }

        @Override
        public void onStateChange(Tunnel.State newState) {
            // Any state other than UP, such as DOWN or TOGGLE, is reported as EVENT_NOTCONNECTED.
            notifyCallback(newState == Tunnel.State.UP ? "EVENT_SUCCESS" : "EVENT_NOTCONNECTED");
        }
    };

    private Backend backend;

    private LogListener mCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // The methods below use backend, so they rely on onCreate having run; the system calls it
        // before onStartCommand and onBind.
        backend = new GoBackend(this);
    }

    @Override
    public int onStartCommand(Intent incomingIntent, int flags, int startId) {

        // A null intent, as after a sticky restart, or one with no extras changes nothing.
        if(incomingIntent != null && incomingIntent.getExtras() != null){

            Bundle extras = incomingIntent.getExtras();

            // A missing mode defaults to disconnect, so a start intent with extras but no mode
            // stops the tunnel and the service.
            String mode = extras.getString(WireguardKeys.modeKey, WireguardKeys.modeDisconnect);

            if(mode.equals(WireguardKeys.modeConnect)){

                String cfg = extras.getString(WireguardKeys.configKey, "");

                // An empty or missing config is ignored, and the tunnel is left as it is.
                if(!cfg.equals("")){
                    connect(cfg);
                }

            }else {

                // A mode that matches neither value is ignored.
                if (mode.equals(WireguardKeys.modeDisconnect)) {
                    disconnect();
                }

            }

        }


        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * The last client has gone, so nobody is left to report to.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        mCallback = null;
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    /**
     * Parses the config and brings the tunnel up off the main thread; the result reaches the
     * callback as EVENT_SUCCESS or EVENT_ERROR.
     */
    private void connect(String cfg) {
        new Thread(() -> {
            try {
                Config config = Config.parse(new BufferedReader(new StringReader(cfg)));
                backend.setState(tunnel, Tunnel.State.UP, config);
            } catch (Exception e) {
                notifyCallback("EVENT_ERROR");
            }
        }).start();
    }

    private void disconnect() {
        try {
            // A failure while lowering the tunnel is ignored, so stopSelf still runs.
            backend.setState(tunnel, Tunnel.State.DOWN, null);
        } catch (Exception ignored) {
        }
        stopSelf();
    }

    public boolean isUp() {
        try {
            // Any failure while querying the backend counts as not up.
            return backend.getState(tunnel) == Tunnel.State.UP;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Like ProxyVPNService: one callback, told the current state at once.
     */
    public void registerCallback(LogListener callback) {
        mCallback = callback;
        notifyCallback(isUp() ? "EVENT_SUCCESS" : "EVENT_NOTCONNECTED");
    }

    public void unregisterCallback() {
        mCallback = null;
    }

    private void notifyCallback(String event) {
        mainHandler.post(() -> {
            // mCallback is read when the post runs on the main thread, so an event queued just
            // before unregister or unbind is dropped.
            if (mCallback != null) {
                mCallback.onLog(event);
            }
        });
    }

}
