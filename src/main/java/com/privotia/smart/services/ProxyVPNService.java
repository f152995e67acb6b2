/*
 * Runs an Android VPN service that sends device traffic through a chain of native helper processes
 * launched from the app's native library directory. onStartCommand reads the connection settings
 * from the intent extras and writes a config file for each helper into the files directory. It
 * then starts a remote tunnel (stunnel or libssr), a pdnsd DNS daemon and, in one mode, a local
 * SOCKS process. Last, startVPN builds the tun interface and passes its descriptor to tun2socks
 * over a filesystem local socket. The fixed local ports link the helpers: tun2socks speaks SOCKS
 * to 5080 and sends DNS to 8053. killProcesses tears everything down through pid files and pkill,
 * and registered callbacks hear state changes as event strings.
 */
package com.privotia.smart.services;

import app.core.PerAppVpnConfigurator;
import app.core.VpnNotifications;
import app.listeners2.VpnServiceHost;

import socksserver.SocksServerHandle;

import net.melvono.tunneling.System;

import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.privotia.smart.Application;
import com.privotia.smart.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Also acts as the VpnServiceHost, giving out its stop action string and itself as the VpnService.
 */
public class ProxyVPNService extends android.net.VpnService implements VpnServiceHost {
    private final String mTag = "VPNSERVICE";
    private final IBinder mBinder = new ProxyBinder(this);
    VpnWorkerThread vpnThread;
    SocksProcessRunner mJsocksNative;
    private Builder mBuilder;
    private ParcelFileDescriptor mConnection = null;
    /**
     * Static, so it is shared by every instance and readable without a binder. It becomes true
     * only after the tun descriptor reaches tun2socks, and killProcesses and onRevoke set it back
     * to false.
     */
    public static boolean isConnected = false;
    private Thread mJsocksThread;
    private ProxyTask mJsocksRunnable;

    private final int mDnsPort = 8053;
    /**
     * Local SOCKS endpoint that tun2socks connects to. The SSR local port, the SOCKS5-mode stunnel
     * or the native SOCKS process listens here, depending on mode. startVPN also hard-codes 5080
     * in "--socks-server-addr".
     */
    private final int mTun2SocksPort = 5080;
    /**
     * Local port of the SSR DNS tunnel. The tunneled pdnsd config forwards every query here.
     */
    private final int mDnsTunnelPort = 7053;
    /**
     * stunnel accept port in HTTPS mode. The native SOCKS config points its http upstream at it.
     */
    private final int mStunnelPort = 8093;
    private final String mShadowsocksRConfig = "{\"server\": \"%s\", \"server_port\": %d, " +
            "\"local_port\": %d, \"password\": \"%s\", \"method\":\"%s\", \"timeout\": 600, \"protocol\": \"%s\", \"obfs\": \"%s\", \"obfs_param\": \"%s\", \"protocol_param\": \"%s\"}";
    /**
     * Holds "CONNECT_SPEEDPLUS" or "CONNECT_STUNNEL" and is set on each CONNECT intent. Any other
     * value starts nothing.
     */
    private String mMode;

    // Vars
    private int mRemotePort = 0;
    private String mRemoteServer = "";
    private String mRemoteEncryption = "";
    private String mUsername = "";
    private String mPassword = "";
    private String mRemotePassword = "";

    private String mRemoteProtocol = "";
    private String mRemoteProtocolParam = "";
    private String mRemoteObfs = "";
    private String mRemoteObfsParam = "";
    // End Vars


    private String makeCommand(String[] command) {
        String result = "";
        for (int i = 0; i < command.length; ++i) {
            result = new StringBuilder().append(result).append(command[i]).append(" ").toString();
        }

        return result;
    }

    /**
     * Overwrites the file with the content plus a line break. If the file can't be opened, the
     * stack trace is printed and the caller carries on, so the helper then reads an old config or
     * none at all.
     */
    private void printToFile(File file, String content) {
        try {
            PrintWriter printer = new PrintWriter(file);
            printer.println(content);
            printer.close();
        } catch (FileNotFoundException error) {
            error.printStackTrace();
        }
    }

    /**
     * Only one runner is kept. Any earlier one is stopped before the replacement is built from
     * libsoh.so with "-c configFile".
     */
    private void startJSocksNative(String configFile) {
        if (mJsocksNative != null) {
            mJsocksNative.stop();
        }

        String exec_shell = new StringBuilder().append(getApplicationInfo().nativeLibraryDir).append("/libsoh.so").toString();
        mJsocksNative = new SocksProcessRunner(exec_shell, "-c", configFile);
        // When the runner has no thread, the method returns quietly and nothing starts, and no
        // event is reported.
        if (null == mJsocksNative.thread) {
            return;
        }

        mJsocksNative.thread.start();
    }

    /**
     * Shuts down any earlier in-process SOCKS server before making a new ProxyTask with the
     * current credentials.
     */
    private void startSocksDaemon ()  {
        try {
            if (mJsocksThread != null && mJsocksRunnable != null) {
                SocksServerHandle server = mJsocksRunnable.server;
                try {
                    ServerSocket serverSocket = server.serverSocket;
                    if (serverSocket != null) {
                        // Closing the listening socket unblocks a pending accept, so the interrupt
                        // on the next step can end the old thread.
                        serverSocket.close();
                    }
                } catch (IOException ignored) {}
                mJsocksThread.interrupt();
                mJsocksThread = null;
            }
        } catch (Exception e) {}
        mJsocksRunnable = new ProxyTask();
        mJsocksRunnable.username = mUsername;
        mJsocksRunnable.password = mPassword;
        mJsocksThread = new Thread(mJsocksRunnable, "JSocks Thread");
        mJsocksThread.start();
    }

    /**
     * Builds the JSON config for the native SOCKS process. It listens for SOCKS on mTun2SocksPort
     * and sends traffic on through the http proxy at mStunnelPort, which is stunnel in HTTPS mode.
     */
    private void startSocksDaemonNative () {
        String configTpl  = "{\n" +
                "    \"log\": {\n" +
                "        \"dir\": \"%s\",\n" +
                "        \"level\": \"debug\"\n" +
                "    },\n" +
                "    \"settings\": {\n" +
                "        \"readBufferSize\": 4096,\n" +
                "        \"writeBufferSize\": 4096\n" +
                "    },\n" +
                "    \"proxies\": [\n" +
                "        {\n" +
                "            \"socks\": {\n" +
                "                \"address\": \"127.0.0.1\",\n" +
                "                \"port\": %d\n" +
                "            },\n" +
                "            \"http\": {\n" +
                "                \"address\": \"127.0.0.1\",\n" +
                "                \"port\": %d,\n" +
                "                \"user\": \"%s\",\n" +
                "                \"pass\": %s\n" +
                "            }\n" +
                "        }\n" +
                "    ]\n" +
                "}";

        // Arguments match the placeholders in order: cache dir as log dir, 5080, 8093, user,
        // password. The password goes through JSONObject.quote, which adds its own quotes, so its
        // "%s" in the template has none. The username is placed between template quotes without
        // escaping.
        String configFileContent = String.format(Locale.ENGLISH, configTpl, getCacheDir(), mTun2SocksPort, mStunnelPort, mUsername, JSONObject.quote(mPassword));
        File confFile = new File(getFilesDir() + "/jsocks-vpn.conf");
        this.printToFile(confFile, configFileContent);

        this.startJSocksNative(confFile.getPath());
    }

    /**
     * Starts the SSR local daemon. Its local_port is mTun2SocksPort, so its SOCKS listener is the
     * endpoint tun2socks uses.
     */
    private void startSpeedPlusDaemon () {
        String configTpl  = "{\"server\": \"%s\", \"server_port\": %d, " +
                "\"local_port\": %d, \"password\": %s, \"method\":\"%s\", \"timeout\": 600, \"protocol\": \"%s\", \"obfs\": \"%s\", \"obfs_param\": \"%s\", \"protocol_param\": \"%s\"}";
        // The password is inserted already quoted by JSONObject.quote. Every other value is
        // dropped raw into quoted template slots.
        String configContent = String.format(Locale.ENGLISH, configTpl, mRemoteServer, mRemotePort, mTun2SocksPort, JSONObject.quote(mRemotePassword), mRemoteEncryption, mRemoteProtocol, mRemoteObfs, mRemoteObfsParam, mRemoteProtocolParam );
        printToFile(new File(getFilesDir() + "/ssr-vpn.conf"), configContent);

        String[] commands = new String[] {
                new StringBuilder().append(getApplicationInfo().nativeLibraryDir).append("/libssr.so").toString(),
                "-u",
                "-c",
                new StringBuilder().append(getFilesDir()).append("/ssr-vpn.conf").toString(),
                "-f",
                new StringBuilder().append(getFilesDir()).append("/ssr-vpn.pid").toString(),
                "-P",
                getApplicationInfo().dataDir
        };
        Log.d("VPNSERVICE", makeCommand(commands));
        System.exec(makeCommand(commands));
        Log.v(mTag, "[+] SpeedPlus Has been Started.");
    }

    /**
     * Second SSR instance for DNS. It listens on mDnsTunnelPort (7053) and forwards to the target
     * set by the final "-L" argument. The tunneled pdnsd uses it as its only upstream.
     */
    private void startSpeedPlusTunnel() {
        String configTpl  = "{\"server\": \"%s\", \"server_port\": %d, " +
                "\"local_port\": %d, \"password\": %s, \"method\":\"%s\", \"timeout\": 600, \"protocol\": \"%s\", \"obfs\": \"%s\", \"obfs_param\": \"%s\", \"protocol_param\": \"%s\"}";
        String configContent = String.format(Locale.ENGLISH, configTpl, mRemoteServer, mRemotePort, mDnsTunnelPort, JSONObject.quote(mRemotePassword), mRemoteEncryption, mRemoteProtocol, mRemoteObfs, mRemoteObfsParam, mRemoteProtocolParam );
        printToFile(new File(getFilesDir() + "/ssr-tunnel.conf"), configContent);

        String[] commands = new String[] {
                new StringBuilder().append(getApplicationInfo().nativeLibraryDir).append("/libssr.so").toString(),
                "-u",
                "-c",
                new StringBuilder().append(getFilesDir()).append("/ssr-tunnel.conf").toString(),
                "-f",
                new StringBuilder().append(getFilesDir()).append("/ssr-tunnel-vpn.pid").toString(),
                "-P",
                getApplicationInfo().dataDir,
                "-L 8.8.8.8:53"
        };
        Log.d("VPNSERVICE", makeCommand(commands));
        System.exec(makeCommand(commands));
        Log.v(mTag, "[+] SpeedPlus Tunnel Has been Started.");
    }

    private void startStunnelDaemon() {
        String configTpl  = "pid = %s\n" +
                "[proxy]\n" +
                "accept = 127.0.0.1:%d\n" +
                "connect = %s:%d\n" +
                "client = yes\n";
        String stunnelPid = new StringBuilder().append(getFilesDir()).append("/stunnel-vpn.pid").toString();
        String configContent = String.format(Locale.ENGLISH, configTpl, stunnelPid, mStunnelPort, mRemoteServer, mRemotePort );

        printToFile(new File(getFilesDir() + "/stunnel-vpn.conf"), configContent);

        // The only argument is the config path. The pid path lives inside the config so
        // killProcesses can find "stunnel-vpn.pid".
        String command = new StringBuilder().append(getApplicationInfo().nativeLibraryDir).append("/libstunnel.so").append(" ").append(getFilesDir()).append("/stunnel-vpn.conf").toString();
        System.exec(command);
        Log.v(mTag, "[+] Stunnel Daemon has been Started.");
        Log.v(mTag, command);
    }

    /**
     * Same stunnel setup, but it accepts on mTun2SocksPort. The SOCKS stream from tun2socks then
     * passes through TLS straight to the remote. It shares its conf and pid file names with
     * startStunnelDaemon, so only one of the two can be tracked at a time.
     */
    private void startStunnelDaemonSocks5() {
        String configTpl  = "pid = %s\n" +
                "[proxy]\n" +
                "accept = 127.0.0.1:%d\n" +
                "connect = %s:%d\n" +
                "client = yes\n";
        String stunnelPid = new StringBuilder().append(getFilesDir()).append("/stunnel-vpn.pid").toString();
        String configContent = String.format(Locale.ENGLISH, configTpl, stunnelPid, mTun2SocksPort, mRemoteServer, mRemotePort );

        printToFile(new File(getFilesDir() + "/stunnel-vpn.conf"), configContent);

        String command = new StringBuilder().append(getApplicationInfo().nativeLibraryDir).append("/libstunnel.so").append(" ").append(getFilesDir()).append("/stunnel-vpn.conf").toString();
        System.exec(command);
        Log.v(mTag, "[+] Stunnel Daemon has been Started.");
        Log.v(mTag, command);
    }

    private void startStunnelDns() {
        // Pid path written into the config. killProcesses looks for the same "pdnsd-vpn.pid" name.
        String dnsPid = new StringBuilder(getFilesDir() + "/pdnsd-vpn.pid").toString();

        // pdnsd queries its fixed upstream servers over TCP only, listens on the port filled in
        // below and daemonizes. The rr block answers localhost itself.
        String configTemplate = "global {\n" +
                " perm_cache = 2048;\n" +
                " cache_dir = \"%s\";\n" +
                " server_ip = 0.0.0.0;\n" +
                " server_port = %d;\n" +
                " query_method = tcp_only;\n" +
                " run_ipv4 = on;\n" +
                " min_ttl = 15m;\n" +
                " max_ttl = 1d;\n" +
                " timeout = 5;\n" +
                " daemon = on;\n" +
                " pid_file = \"%s\";\n" +
                "}\n" +
                "server {\n" +
                " label =\"opendns\";\n" +
                " ip = 208.67.222.222;\n" +
                " port = 5353;\n" +
                " proxy_only = on; timeout = 5;\n" +
                "}\n" +
                "server {\n" +
                " label =\"adguard\";\n" +
                " ip = 176.103.130.130;\n" +
                " port = 5353;\n" +
                " proxy_only = on; timeout = 5;\n" +
                "}\n" +
                "server {\n" +
                " label =\"special\";\n" +
                " ip = 208.67.220.220;\n" +
                " port = 443;\n" +
                " proxy_only = on; timeout = 5;\n" +
                "}\n" +
                "rr {\n" +
                " name=localhost;\n" +
                " reverse=on;\n" +
                " a=127.0.0.1;\n" +
                " owner=localhost;\n" +
                " soa=localhost,root.localhost,42,86400,900,86400,86400;\n" +
                "}\n";

        // Placeholders are filled in order: cache_dir is the files dir, server_port is mDnsPort
        // (8053), and pid_file is dnsPid.
        String formattedConfig = String.format(Locale.ENGLISH, configTemplate, getFilesDir(), mDnsPort, dnsPid);
        File confFile = new File(getFilesDir() + "/pdnsd-vpn.conf");
        printToFile(confFile, formattedConfig);

        String command = getApplicationInfo().nativeLibraryDir + "/libpdnsd.so -c " + getFilesDir() + "/pdnsd-vpn.conf";
        System.exec(command);
        Log.v(mTag, command);
        Log.v(mTag, "[+] DNS Daemon Has been Started.");
    }

    private void startTunneledDns() {
        String configTemplate = "global {\n" +
                " %s\n" +
                " perm_cache = 2048;\n" +
                " cache_dir = \"%s\";\n" +
                " server_ip = 0.0.0.0;\n" +
                " server_port = %d;\n" +
                " query_method = udp_tcp;\n" +
                " run_ipv4 = on;\n" +
                " min_ttl = 15m;\n" +
                " max_ttl = 1w;\n" +
                " timeout = 10;\n" +
                " daemon = on;\n" +
                " pid_file = \"%s\";\n" +
                "}\n" +
                "server {\n" +
                " label = \"local-server\";\n" +
                " ip = 127.0.0.1;\n" +
                " port = %d;\n" +
                " timeout = 3;\n" +
                "}\n" +
                "rr {\n" +
                " name=localhost;\n" +
                " reverse=on;\n" +
                " a=127.0.0.1;\n" +
                " owner=localhost;\n" +
                " soa=localhost,root.localhost,42,86400,900,86400,86400;\n" +
                "}\n";

        // Same path the VpnWorkerThread is given in startVPNThread. pdnsd is pointed at that
        // socket through its "protect" setting.
        String socketProtector = getApplicationInfo().dataDir + "/protect_path";
        // Only %s is used, so leaving out a Locale here has no effect on the result.
        String socketProtectorConfig = String.format("protect = \"%s\";", socketProtector);


        // Five placeholders in order: protect line, cache_dir, listen port 8053, pid file,
        // upstream port 7053.
        String configContent = String.format(Locale.ENGLISH, configTemplate, socketProtectorConfig, getFilesDir(), mDnsPort, getFilesDir() + "/pdnsd-vpn.pid", mDnsTunnelPort);
        printToFile(new File(getFilesDir() + "/pdnsd-vpn.conf"), configContent);

        String command = getApplicationInfo().nativeLibraryDir + "/libpdnsd-ssr.so -c " + getFilesDir() + "/pdnsd-vpn.conf";
        System.exec(command);
        Log.v(mTag, "[+] DNS Daemon has been Started.");
        Log.v(mTag, command);
    }

    /**
     * Builds and establishes the tun interface, then starts tun2socks with its descriptor. The
     * tunnel and DNS helpers must already be running. Every failure path ends in killProcesses,
     * which also stops the service.
     */
    private void startVPN() {
        VpnNotifications.showConnectingNotification(this);
        mBuilder = new Builder();
        mBuilder.setSession(this.getString(R.string.vpn_name)).setMtu(1500).addAddress("26.26.26.1", 24).addDnsServer("4.2.2.4");

        try {
            // A failure to apply per-app exclusions only reports EVENT_LOG. The VPN still comes up
            // covering all apps.
            PerAppVpnConfigurator.applyDisallowedApps(Application.getAppContext(), mBuilder);
        } catch (Exception e) {
            notifyCallback(e.getMessage(), "EVENT_LOG");
        }

        String[] ips = this.getResources().getStringArray(R.array.networks);
        try {
            mBuilder.addRoute("0.0.0.0", 0);
            mBuilder.addRoute("::", 0);
        } catch (Exception ee) {
            mBuilder.addRoute("8.8.0.0", 16);
            for (int i = 0; i < ips.length; i++) {
                // Each entry must contain "/". For "a.b.c.d/16" the route is ("a.b.c.d", 16). An
                // entry without it throws out of this catch block uncaught.
                String[] cidrip = ips[i].split("/");
                mBuilder.addRoute(cidrip[0], Integer.parseInt(cidrip[1]));
            }
        }

        try {
            // As documented for VpnService, establish returns null when the app is not prepared or
            // has lost VPN rights, which the check below handles.
            mConnection = mBuilder.establish();
        } catch (IllegalStateException ise) {
            notifyCallback(ise.getMessage(), "EVENT_ERROR");
            mConnection = null;
            killProcesses();
            return;
        }

        if (mConnection == null) {
            notifyCallback("establish() returned null", "EVENT_ERROR");
            killProcesses();
            return;
        }

        Log.v(mTag, "[+] tun2socks Daemon has been Started.");

        // The raw fd number is given to tun2socks as "--tunfd". The same descriptor is also sent
        // over the socket once the process is up.
        int fd = mConnection.getFd();

        File sockPath = new File(getFilesDir().getPath(), "sock_file");
        // A stale socket file is removed first so tun2socks can create the socket anew. If delete
        // fails, rm -rf is tried.
        if (sockPath.exists()) {
            if (!sockPath.delete()) {
                System.exec("rm -rf " + sockPath.getAbsolutePath());
            }
        }

        // build the full command and execute it
        String[] commands = new String[] {
                new StringBuilder().append(getApplicationInfo().nativeLibraryDir).append("/libtun2socks.so").toString(),
                "--netif-ipaddr 26.26.26.2",
                "--netif-netmask 255.255.255.0",
                "--socks-server-addr 127.0.0.1:5080",
                String.format(Locale.ROOT, "--tunfd %s", fd),
                "--tunmtu 1500",
                "--loglevel 5",
                new StringBuilder().append("--pid ").append(getFilesDir().getPath()).append("/tun2socks-vpn.pid").toString(),
                "--logger stdout",
                "--enable-udprelay",
                new StringBuilder().append("--sock-path ").append(sockPath.getAbsolutePath()).toString(),
                "--dnsgw 26.26.26.1:8053"
        };
        Log.d("Tun2socks", makeCommand(commands));
        System.exec(makeCommand(commands));
        FileDescriptor fileDescriptor = mConnection.getFileDescriptor();
        // exec does not wait for tun2socks to create its socket. sendFd retries up to 5 times with
        // 500 ms before each attempt, so tun2socks has about 2.5 seconds to start listening.
        boolean started = sendFd(Collections.singletonList(fileDescriptor).toArray(new FileDescriptor[]{}), sockPath, 5);
        if (started) {
            isConnected = true;
            notifyCallback("TUN2SOCKS ESTABLISHED", "EVENT_SUCCESS");
            // Only this branch marks the connection up and starts the network watcher and
            // connected notification.
            NetworkWatcher.startWatcher();
            VpnNotifications.showConnectedNotification(this);
        } else {
            isConnected = false;
            notifyCallback("Unable to send FD", "EVENT_ERROR");
            killProcesses();
            stopSelf();
        }
    }

    /**
     * Starts the worker thread that listens at dataDir/protect_path with a four-thread pool. It
     * runs only in SPEEDPLUS mode, and it starts before the daemons so its socket path is set
     * before pdnsd is configured with it.
     */
    private void startVPNThread() {
        vpnThread = new VpnWorkerThread();
        vpnThread.tag = VpnWorkerThread.class.getSimpleName();
        vpnThread.socketPath = "";
        vpnThread.running = true;
        vpnThread.serverSocket = null;
        vpnThread.executor = Executors.newFixedThreadPool(4);
        vpnThread.service = this;
        // This second assignment replaces the empty path set above. Only this value reaches the
        // thread.
        vpnThread.socketPath = getApplicationInfo().dataDir + "/protect_path";
        vpnThread.start();
    }

    @Override
    public String getActionString() {
        // Intents carrying this action and no extras make onStartCommand stop the VPN.
        return "com.proxyvpnservice.privotia.stopvpn";
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Tears down every helper, worker and tun descriptor, then stops the service and reports
     * EVENT_NOTCONNECTED. It is safe to call when nothing is running, because each step either
     * checks for null or swallows its exception.
     */
    public void killProcesses() {
        String[] procs = new String[] {
                "ss-local", "ss-tunnel", "pdnsd", "tun2socks", "stunnel", "ssr", "ssr-tunnel"
        };

        for (int i = 0; i < procs.length; i++) {
            String proc = procs[i];
            try {
                // For "ssr-tunnel" this reads "ssr-tunnel-vpn.pid". Only the first line is read
                // and parsed as the pid.
                File pid = new File(getFilesDir() + "/" + proc + "-vpn.pid");
                String process;
                try (BufferedReader buff = new BufferedReader(new FileReader(pid))) {
                    process = buff.readLine();
                }
                // A missing file, empty file or non-numeric line throws here. The catch below
                // swallows it, and the finally block still runs pkill.
                Integer processID = Integer.valueOf(process);
                // killProcess from the app only reaches processes it is allowed to signal. kill -9
                // is also sent through exec.
                android.os.Process.killProcess(processID);
                System.exec("kill -9 " + processID);
                if (!pid.delete()) {
                    System.exec("rm -rf " + pid.getAbsolutePath());
                }
            } catch (Exception e) {
            } finally {
                // Runs for every name whether or not a pid file was found. It catches helpers
                // whose pid file is missing or out of date.
                System.exec("pkill -9 " + proc);
            }
        }

        if (vpnThread != null) {
            // Clearing running and closing the sockets lets the worker thread leave a blocking
            // accept.
            vpnThread.running = false;
            if (vpnThread.serverSocket != null) {
                try {
                    vpnThread.serverSocket.close();
                    vpnThread.boundSocket.close();
                } catch (Exception ignored) {}

                vpnThread.serverSocket = null;
            }

            vpnThread = null;
        }

        try {
            // When no in-process SOCKS server was started, mJsocksRunnable is null. The resulting
            // exception is swallowed, and the finally block still clears both fields.
            SocksServerHandle server = mJsocksRunnable.server;
            try {
                ServerSocket serverSocket = server.serverSocket;
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException ignored) {}
            mJsocksThread.interrupt();
        } catch (Exception e) {}
        finally {
            mJsocksThread = null;
            mJsocksRunnable = null;
        }

        try {
            if (null != mJsocksNative) {
                mJsocksNative.stop();
            }
        } catch (Exception e) {}
        finally {
            mJsocksNative = null;
        }

        try {
            // Closing the tun descriptor tears down the VPN interface on the system side.
            if (mConnection != null)
                mConnection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConnection = null;
        isConnected = false;
        // Because startVPN's failure paths call this method, a failed connect also stops the
        // service and leaves listeners with EVENT_NOTCONNECTED.
        stopSelf();
        VpnNotifications.removeNotification(this);
        notifyCallback("", "EVENT_NOTCONNECTED");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with VpnService.SERVICE_INTERFACE and must get the platform binder so
        // it can manage and revoke the VPN. Every other bind gets the local ProxyBinder.
        String action = intent != null ? intent.getAction() : null;
        return VpnService.SERVICE_INTERFACE.equals(action)
                ? super.onBind(intent)
                : mBinder;
    }

    @Override
    public void onRevoke() {
        super.onRevoke();
        killProcesses();
        isConnected = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {

            Bundle extras = intent.getExtras();
            // EVENT_KEY defaults to "DISCONNECT", so an intent with extras but no event tears the
            // VPN down.
            String event = extras.getString("EVENT_KEY", "DISCONNECT");
            if (event.equals("CONNECT")) {
                mMode = extras.getString("MODE_KEY", "CONNECT_STUNNEL");
                mRemoteServer = extras.getString("REMOTE_SERVER");
                // getInt returns 0 when REMOTE_PORT is missing, and that 0 then goes into the
                // configs.
                mRemotePort = extras.getInt("REMOTE_PORT");

                if (mMode.equals("CONNECT_SPEEDPLUS")) {
                    mRemoteEncryption = extras.getString("REMOTE_ENCRYPTION");
                    mRemotePassword = extras.getString("REMOTE_PASSWORD");
                    mRemoteObfs = extras.getString("REMOTE_OBFS");
                    mRemoteObfsParam = extras.getString("REMOTE_OBFS_PARAM");
                    mRemoteProtocol = extras.getString("REMOTE_PROTOCOL");
                    mRemoteProtocolParam= extras.getString("REMOTE_PROTOCOL_PARAM");

                    // Start order for SSR mode: protect listener, SOCKS daemon on 5080, DNS tunnel
                    // on 7053, pdnsd on 8053, and last the tun interface with tun2socks.
                    startVPNThread();
                    startSpeedPlusDaemon();
                    startSpeedPlusTunnel();
                    startTunneledDns();
                    startVPN();

                } else if (mMode.equals("CONNECT_STUNNEL")) {
                    String stunnelBackendMode = extras.getString("STUNNEL_BACKEND_MODE", "STUNNEL_HTTPS");

                    // HTTPS backend: stunnel on 8093, pdnsd, then the native SOCKS process on 5080
                    // forwarding through stunnel. Any other backend value puts stunnel directly on
                    // 5080 with no SOCKS process.
                    if (stunnelBackendMode.equals("STUNNEL_HTTPS")) {
                        mUsername = extras.getString("LOCAL_USERNAME");
                        mPassword = extras.getString("LOCAL_PASSWORD");
                        startStunnelDaemon();
                        startStunnelDns();
                        startSocksDaemonNative();
                        startVPN();
                    } else {
                        mUsername = extras.getString("LOCAL_USERNAME");
                        mPassword = extras.getString("LOCAL_PASSWORD");
                        startStunnelDaemonSocks5();
                        startStunnelDns();
                        startVPN();
                    }

                }
            } else if (event.equals("DISCONNECT")) {
                killProcesses();
            }

        } else if (intent != null && getActionString().equals(intent.getAction())) {
            BlackholeService.Companion.stop(this);
            this.killProcesses();
        }

        // With START_STICKY the system may restart the service with a null intent. That intent
        // matches no branch, so nothing starts.
        return START_STICKY;
    }

    /**
     * Replays the current state right away, so a listener that binds after connect still learns
     * that the VPN is up.
     */
    public void registerCallback(LogListener callback) {
        mCallback = callback;
        if (isConnected()) {
            mCallback.onLog("EVENT_SUCCESS");
        } else {
            mCallback.onLog("EVENT_NOTCONNECTED");
        }
    }

    private LogListener mCallback;

    /**
     * Only the event string reaches the listener. The message text is never passed on.
     */
    private void notifyCallback(String message, String event) {
        if (mCallback == null) return;

        mCallback.onLog(event);
    }

    /**
     * Waits 500 ms once, then calls System.sendfd with no pause until it stops returning -1. It
     * fails after 7 calls, because tries runs from 0 to 6 before tries > 5 is true. It uses the
     * same sock_file path as startVPN.
     */
    public boolean sendFd(int fd) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int tries = 0;
        while (System.sendfd(fd, getFilesDir().getPath() + "/sock_file") == -1) {
            if (tries > 5) {
                return false;
            }
            tries++;
        }

        return true;
    }

    public void unregisterCallback() {
        mCallback = null;
    }

    /**
     * Descriptors set with setFileDescriptorsForSend travel with the next write, so one byte is
     * written to carry them. Any exception counts as a failed attempt, and maxTries of 0 or less
     * returns false at once. The socket is closed in every case, including after a successful
     * send.
     */
    public static boolean sendFd(FileDescriptor[] fds, File dstFile, int maxTries) {
        LocalSocketAddress address = new LocalSocketAddress(dstFile.getAbsolutePath(), LocalSocketAddress.Namespace.FILESYSTEM);

        LocalSocket vpnTunSoc = new LocalSocket();

        int tries = 0;
        try {
            while (tries < maxTries) {
                try {
                    Thread.sleep(500);
                    vpnTunSoc.connect(address);
                    vpnTunSoc.setFileDescriptorsForSend(fds);

                    OutputStream out = vpnTunSoc.getOutputStream();
                    out.write(42);

                    return true;
                } catch (Exception e) {
                    tries++;
                }
            }

            return false;
        } finally {
            try {
                vpnTunSoc.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public VpnService getService() {
        return this;
    }
}
