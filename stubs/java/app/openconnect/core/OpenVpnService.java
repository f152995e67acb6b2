// Stand-in for ics-openconnect's OpenVpnService. No tunnel can be opened here, so it does the rest:
// started with app.openconnect.UUID it loads that profile and logs in with the credentials the app
// stored in its "APPDATA" preferences (CISCO_USERNAME / CISCO_PASSWORD), or else with the account
// the older version's screens keep in "PREF" (USERNAME / PASSWORD), where the real engine would ask
// the user; either empty fails the login. Then it opens a real TCP connection to the profile's
// server_address (port 443 unless it is host:port) on a background thread. States:
// 1 authenticating, 3 authenticated, 4 connecting, 5 connected, 6 disconnected (also the start
// state and every failure). Each change is broadcast as app.openconnect.VPN_STATUS to this package.
package app.openconnect.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.openconnect.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVpnService extends VpnService {
    public static final String START_SERVICE = "app.openconnect.START_SERVICE";
    public static final String ACTION_VPN_STATUS = "app.openconnect.VPN_STATUS";
    public static final String EXTRA_UUID = "app.openconnect.UUID";

    private static final String TAG = "OpenConnect";
    private static final int STATE_AUTHENTICATING = 1;
    private static final int STATE_AUTHENTICATED = 3;
    private static final int STATE_CONNECTING = 4;
    private static final int STATE_CONNECTED = 5;
    private static final int STATE_DISCONNECTED = 6;
    private static final String[] STATE_NAMES = {
            "Idle", "Authenticating", "Waiting for user input", "Authenticated", "Connecting", "Connected",
            "Disconnected"};
    private static final int DEFAULT_PORT = 443;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mConnectionState = STATE_DISCONNECTED;
    /** Counts connection attempts; a result for an older attempt is dropped. */
    private int mAttempt;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) {
            return mBinder;
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_UUID);
        VpnProfile profile = uuid == null ? null : ProfileManager.get(uuid);
        if (profile == null) {
            Log.e(TAG, "no profile for " + uuid);
            stopVPN();
            return START_NOT_STICKY;
        }
        startConnection(profile);
        return START_NOT_STICKY;
    }

    private void startConnection(VpnProfile profile) {
        final int attempt = ++mAttempt;
        setConnectionState(STATE_AUTHENTICATING);
        SharedPreferences sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
        SharedPreferences old = getSharedPreferences("PREF", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(sp.getString("CISCO_USERNAME", old.getString("USERNAME", "")))
                || TextUtils.isEmpty(sp.getString("CISCO_PASSWORD", old.getString("PASSWORD", "")))) {
            Log.e(TAG, "login failed: no user name or password");
            setConnectionState(STATE_DISCONNECTED);
            return;
        }
        setConnectionState(STATE_AUTHENTICATED);
        setConnectionState(STATE_CONNECTING);
        String server = profile.mPrefs.getString("server_address", "");
        String host = server;
        int port = DEFAULT_PORT;
        int colon = server.lastIndexOf(':');
        if (colon > 0 && server.indexOf(':') == colon) {
            host = server.substring(0, colon);
            try {
                port = Integer.parseInt(server.substring(colon + 1));
            } catch (NumberFormatException e) {
                Log.e(TAG, "bad server address " + server);
                setConnectionState(STATE_DISCONNECTED);
                return;
            }
        }
        final String targetHost = host;
        final int targetPort = port;
        new Thread(() -> {
            boolean reached;
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(targetHost, targetPort), CONNECT_TIMEOUT_MS);
                reached = true;
            } catch (IOException | IllegalArgumentException e) {
                Log.e(TAG, "cannot reach " + targetHost + ":" + targetPort + ": " + e);
                reached = false;
            }
            boolean connected = reached;
            mHandler.post(() -> {
                if (attempt == mAttempt) {
                    setConnectionState(connected ? STATE_CONNECTED : STATE_DISCONNECTED);
                }
            });
        }, "OpenConnectThread").start();
    }

    private void setConnectionState(int state) {
        mConnectionState = state;
        Intent status = new Intent(ACTION_VPN_STATUS);
        status.setPackage(getPackageName());
        sendBroadcast(status);
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public String getConnectionStateName() {
        return STATE_NAMES[mConnectionState];
    }

    /**
     * Stopping only invalidates the pending attempt and reports disconnected when needed; a
     * connect already under way keeps running on its thread and its result is dropped, whereas
     * ics-openconnect's service ends its running connection.
     */
    public void stopVPN() {
        mAttempt++;
        if (mConnectionState != STATE_DISCONNECTED) {
            setConnectionState(STATE_DISCONNECTED);
        }
    }

    public void stopVPN(boolean replaceConnection) {
        stopVPN();
    }

    @Override
    public void onDestroy() {
        stopVPN();
        super.onDestroy();
    }
}
