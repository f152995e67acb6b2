// Stand-in for strongSwan's VpnStateService (the bound service that holds the IKEv2 connection
// state). The real one hands the profile to the native charon daemon; this one loads the profile
// by its `_uuid` from VpnProfileDataSource, checks that an EAP profile has a user name and password
// (PASSWORD_MISSING otherwise), reports CONNECTING and opens a real TCP connection to the
// profile's gateway on a background thread: port 443, or the port of a `host:port` gateway (where
// the backend stand-in listens). Reached gives CONNECTED / NO_ERROR; otherwise DISABLED with
// LOOKUP_FAILED (unknown host) or UNREACHABLE. disconnect() goes DISCONNECTING, then DISABLED.
// State changes happen, and listeners are told, on the main thread.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

public class VpnStateService extends Service {
    private static final int DEFAULT_PORT = 443;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final HashSet<VpnStateListener> mListeners = new HashSet<>();
    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Counts connections; a result for an older one is dropped. */
    private long mConnectionID = 0;
    private VpnProfile mProfile;
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR,
        PASSWORD_MISSING,
        CERTIFICATE_UNAVAILABLE,
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void registerListener(VpnStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    public VpnProfile getProfile() {
        return mProfile;
    }

    /**
     * Connects the profile whose UUID is {@code _uuid} in {@code profileInfo}; a `username` or
     * `password` there replaces the stored one.
     */
    public void connect(Bundle profileInfo, boolean fromScratch) {
        String uuid = profileInfo == null ? null : profileInfo.getString(VpnProfileDataSource.KEY_UUID);
        VpnProfile profile = null;
        if (uuid != null) {
            VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
            dataSource.open();
            profile = dataSource.getVpnProfile(uuid);
            dataSource.close();
        }
        final long id;
        synchronized (this) {
            id = ++mConnectionID;
        }
        if (profile == null) {
            change(id, mProfile, State.DISABLED, ErrorState.GENERIC_ERROR);
            return;
        }
        String username = profileInfo.getString(VpnProfileDataSource.KEY_USERNAME);
        if (username != null) {
            profile.setUsername(username);
        }
        String password = profileInfo.getString(VpnProfileDataSource.KEY_PASSWORD);
        if (password != null) {
            profile.setPassword(password);
        }
        if (profile.getVpnType() != null && profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS)
                && (TextUtils.isEmpty(profile.getUsername()) || TextUtils.isEmpty(profile.getPassword()))) {
            change(id, profile, State.DISABLED, ErrorState.PASSWORD_MISSING);
            return;
        }
        change(id, profile, State.CONNECTING, ErrorState.NO_ERROR);

        String gateway = profile.getGateway();
        new Thread(() -> {
            // Only a TCP connection is made, so a wrong user name or password still gives
            // CONNECTED here, and AUTH_FAILED, PEER_AUTH_FAILED and CERTIFICATE_UNAVAILABLE are
            // never set; charon runs IKEv2 over UDP ports 500 and 4500 and reports those errors
            // when authentication fails.
            ErrorState error = reach(gateway);
            if (error == ErrorState.NO_ERROR) {
                change(id, null, State.CONNECTED, ErrorState.NO_ERROR);
            } else {
                change(id, null, State.DISABLED, error);
            }
        }, "charon").start();
    }

    public void disconnect() {
        final long id;
        synchronized (this) {
            id = ++mConnectionID;
        }
        mHandler.post(() -> {
            if (mState == State.DISABLED) {
                return;
            }
            setState(State.DISCONNECTING, mError);
            change(id, null, State.DISABLED, mError);
        });
    }

    private static ErrorState reach(String gateway) {
        String host = gateway;
        int port = DEFAULT_PORT;
        int colon = gateway.lastIndexOf(':');
        if (colon > 0 && gateway.indexOf(':') == colon) {
            host = gateway.substring(0, colon);
            try {
                port = Integer.parseInt(gateway.substring(colon + 1));
            } catch (NumberFormatException e) {
                return ErrorState.LOOKUP_FAILED;
            }
        }
        try (Socket socket = new Socket()) {
            InetSocketAddress address = new InetSocketAddress(host, port);
            if (address.isUnresolved()) {
                return ErrorState.LOOKUP_FAILED;
            }
            socket.connect(address, CONNECT_TIMEOUT_MS);
            return ErrorState.NO_ERROR;
        } catch (UnknownHostException e) {
            return ErrorState.LOOKUP_FAILED;
        } catch (IOException | IllegalArgumentException e) {
            return ErrorState.UNREACHABLE;
        }
    }

    /**
     * On the main thread, and only while connection {@code id} is the latest: sets the state (and
     * the profile, when given) and tells the listeners.
     */
    private void change(long id, VpnProfile profile, State state, ErrorState error) {
        mHandler.post(() -> {
            synchronized (this) {
                if (id != mConnectionID) {
                    return;
                }
            }
            if (profile != null) {
                mProfile = profile;
            }
            setState(state, error);
        });
    }

    private void setState(State state, ErrorState error) {
        mState = state;
        mError = error;
        // A listener may unregister itself while being told.
        for (VpnStateListener listener : new ArrayList<>(mListeners)) {
            listener.stateChanged();
        }
    }
}
