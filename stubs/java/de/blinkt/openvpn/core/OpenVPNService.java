// Stand-in for ics-openvpn's OpenVPNService. No tunnel can be opened here, so it does the rest:
// started with <package>.profileUUID / .profileVersion it loads that profile from ProfileManager
// and reports START, then LEVEL_CONNECTING_NO_SERVER_REPLY_YET while it opens a real TCP
// connection to the profile's first remote host:port on a background thread (always TCP, whatever
// the profile's proto); the server answering gives LEVEL_CONNECTING_SERVER_REPLIED, then
// LEVEL_CONNECTED, or LEVEL_AUTH_FAILED when the profile needs a user name and password and lacks
// one; a refused or unreachable server gives LEVEL_NOTCONNECTED (the process ending). Action
// de.blinkt.openvpn.DISCONNECT_VPN stops it. All states are reported on the main thread.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private VpnProfile mProfile;
    private Management mManagement;
    private DeviceStateReceiver mDeviceStateReceiver;

    public class LocalBinder extends Binder implements IOpenVPNServiceInternal {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }

        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Used by the device-state Runnable the service posts (kind 27 of the app's dispatcher). */
    public static DeviceStateReceiver getDeviceStateReceiver(OpenVPNService service) {
        return service.mDeviceStateReceiver;
    }

    public static OpenVPNManagement getStateListener(OpenVPNService service) {
        return service.mManagement;
    }

    public OpenVPNManagement getManagement() {
        return mManagement;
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
        if (intent != null && DISCONNECT_VPN.equals(intent.getAction())) {
            stopVPN(false);
            stopSelf();
            return START_NOT_STICKY;
        }
        String profileUUID = intent == null ? null : intent.getStringExtra(getPackageName() + ".profileUUID");
        // A null intent or one without a profile UUID stops the service here; the library's
        // service instead starts the always-on or last connected profile when the system restarts
        // it with no intent.
        if (profileUUID == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        int profileVersion = intent.getIntExtra(getPackageName() + ".profileVersion", 0);
        VpnProfile profile = ProfileManager.get(this, profileUUID, profileVersion, 10);
        if (profile == null || profile.mConnections.length == 0) {
            VpnStatus.logException("Profile " + profileUUID + " not found", new IllegalArgumentException(profileUUID));
            endVpnService();
            return START_NOT_STICKY;
        }
        if (mManagement != null) {
            mManagement.stopVPN(true);
        }
        mProfile = profile;
        ProfileManager.setConnectedVpnProfile(this, profile);
        VpnStatus.setConnectedVPNProfile(profile.getUUIDString());
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", 0, ConnectionStatus.LEVEL_START);
        Connection remote = profile.mConnections[0];
        mManagement = new Management(remote.mServerName, Integer.parseInt(remote.mServerPort));
        mManagement.probe();
        return START_NOT_STICKY;
    }

    /** Ends the running connection, if any; reports LEVEL_NOTCONNECTED. */
    public boolean stopVPN(boolean replaceConnection) {
        if (mManagement == null) {
            return false;
        }
        mManagement.stopVPN(replaceConnection);
        endVpnService();
        return true;
    }

    public synchronized void registerDeviceStateReceiver(OpenVPNManagement management) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mDeviceStateReceiver = new DeviceStateReceiver(management);
        mDeviceStateReceiver.networkStateChange(this);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mDeviceStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDeviceStateReceiver, filter);
        }
    }

    public synchronized void unregisterDeviceStateReceiver() {
        if (mDeviceStateReceiver != null) {
            try {
                unregisterReceiver(mDeviceStateReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mDeviceStateReceiver = null;
    }

    @Override
    public void onDestroy() {
        stopVPN(false);
        super.onDestroy();
    }

    private void endVpnService() {
        mManagement = null;
        unregisterDeviceStateReceiver();
        ProfileManager.setConntectedVpnProfileDisconnected(this);
        VpnStatus.updateStateString("NOPROCESS", "No process running.", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
    }

    /** Stand-in for the management thread: one connection to the server. */
    private final class Management implements OpenVPNManagement {
        private final String host;
        private final int port;
        private volatile boolean stopped;
        private Socket socket;

        Management(String host, int port) {
            this.host = host;
            this.port = port;
        }

        /** Opens a TCP connection to the server off the main thread and reports the outcome. */
        void probe() {
            VpnStatus.updateStateString("TCP_CONNECT", host + ":" + port, 0,
                    ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            new Thread(() -> {
                boolean reached;
                try (Socket s = new Socket()) {
                    synchronized (this) {
                        socket = s;
                    }
                    // Only a plain TCP connect is made and no OpenVPN packet is sent, so any host
                    // that accepts the connection counts as a server reply, where the library's
                    // engine needs a real OpenVPN handshake.
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    reached = true;
                } catch (IOException e) {
                    reached = false;
                }
                boolean serverReplied = reached;
                mHandler.post(() -> onProbeResult(serverReplied));
            }, "OpenVPNManagementThread").start();
        }

        private void onProbeResult(boolean serverReplied) {
            if (stopped || mManagement != this) {
                return;
            }
            if (!serverReplied) {
                endVpnService();
                return;
            }
            VpnStatus.updateStateString("AUTH", "", 0, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
            // Credentials are only checked for being empty and are never sent, so a wrong user
            // name or password still ends in LEVEL_CONNECTED, while the library reports
            // AUTH_FAILED from the server's answer.
            if (mProfile.isUserPWAuth()
                    && (TextUtils.isEmpty(mProfile.mUsername) || TextUtils.isEmpty(mProfile.mPassword))) {
                VpnStatus.updateStateString("AUTH_FAILED", "", 0, ConnectionStatus.LEVEL_AUTH_FAILED);
                endVpnService();
                return;
            }
            VpnStatus.updateStateString("CONNECTED", "SUCCESS," + host, 0, ConnectionStatus.LEVEL_CONNECTED);
            if (mDeviceStateReceiver == null) {
                registerDeviceStateReceiver(this);
            }
        }

        @Override
        public void networkChange(boolean sameNetwork) {
            if (!stopped) {
                probe();
            }
        }

        @Override
        public boolean stopVPN(boolean replaceConnection) {
            stopped = true;
            synchronized (this) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            return true;
        }
    }
}
