/*
 * Drives ProxyVPNService from the main screen's connect button and checks what it builds and tears
 * down. For Stunnel it checks the established interface's address, DNS, routes and excluded apps.
 * It also checks the generated stunnel, jsocks and pdnsd configs, the notification texts and both
 * disconnect paths. For "VPN Connect" it checks the shadowsocksr and pdnsd configs and the
 * socket-protect server reached over a filesystem LocalSocket. Interface details come from
 * ShadowVpnServiceBuilder, partly through reflection on private builder fields.
 */
package com.privotia.smart.proxy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import app.core.ConfigHolder;
import app.core.VpnNotifications;

import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.services.VpnWorkerThread;
import com.privotia.smart.testing.ShadowVpnServiceBuilder;

import nativedaemons.Daemon;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stunnel and "vpn connect" through ProxyVPNService, from the main screen's connect button. */
public class ProxyVpnTest extends ProxyTestBase {

    @Test
    public void stunnelConnectsWithTheInterfaceLeavingOutTheChosenAppsAndOpensTheConnectedScreen() throws Exception {
        // Only com.example.bank is installed. Of the listed packages, only it is expected as
        // disallowed; the missing com.example.gone and the empty entries from ",," and the
        // trailing comma are left out.
        shadowOf(host.app.getPackageManager()).installPackage(packageInfo("com.example.bank"));
        prefs().edit().putString("DISABLED_APPS", "com.example.gone,,com.example.bank,").commit();
        connect(mainScreen("Stunnel"));

        VpnService.Builder tun = ShadowVpnServiceBuilder.lastEstablished();
        // mAddresses is private in VpnService.Builder, hence the reflection.
        assertEquals("[26.26.26.1/24]", ReflectionHelpers.getField(tun, "mAddresses").toString());
        assertEquals("[4.2.2.4]", ReflectionHelpers.getField(ReflectionHelpers.getField(tun, "mConfig"), "dnsServers").toString());
        assertEquals(Arrays.asList("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"), ShadowVpnServiceBuilder.routes(tun));
        // The app's own package follows the user's picks in the disallowed list.
        assertEquals(Arrays.asList("com.example.bank", host.app.getPackageName()),
                ShadowVpnServiceBuilder.disallowedApplications(tun));
        assertTrue(host.service(ProxyVPNService.class).isConnected());
    }

    @Test
    public void stunnelServerDownShowsUnableToCreateConnection() throws Exception {
        MainActivity main = mainScreen("Stunnel");
        // Stopped after the main screen has loaded, so only the connect attempt meets the dead
        // server.
        BackendServer.stop();
        main.findViewById(R.id.btnChange).performClick();

        // Polls for up to 20 000 ms until the latest dialog carries the error text.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).contains("Unable to create connection"), 20_000));
        // After the failure the button reads "Connect Now" again, the service is not connected and
        // no daemon is left running.
        assertEquals("Connect Now", ((TextView) main.findViewById(R.id.connectText)).getText().toString());
        assertFalse(host.service(ProxyVPNService.class).isConnected());
        assertTrue(Daemon.running().isEmpty());
    }

    @Test
    public void vpnConnectRunsTheShadowsocksrChainAndProtectsSockets() throws Exception {
        connect(mainScreen("VPN Connect"));

        File files = host.app.getFilesDir();
        JSONObject ssr = new JSONObject(read(new File(files, "ssr-vpn.conf")));
        // The seven fields are joined into one string, so a single failing assertion shows them
        // all.
        assertEquals("127.0.0.1:17007:5080 ssrpass1 aes-256-cfb auth_aes128_md5 http_simple",
                ssr.getString("server") + ":" + ssr.getInt("server_port") + ":" + ssr.getInt("local_port") + " "
                        + ssr.getString("password") + " " + ssr.getString("method") + " "
                        + ssr.getString("protocol") + " " + ssr.getString("obfs"));
        // The same 7053 is checked as pdnsd's port just below.
        assertEquals(7053, new JSONObject(read(new File(files, "ssr-tunnel.conf"))).getInt("local_port"));
        String dns = read(new File(files, "pdnsd-vpn.conf"));
        assertTrue(dns, dns.contains("protect = \"" + host.app.getApplicationInfo().dataDir + "/protect_path\";")
                && dns.contains("port = 7053;") && dns.contains("server_port = 8053;"));

        assertEquals(0, protectVerdict());
        // After a failed accept the protect server binds its path again and goes on serving.
        VpnWorkerThread worker = ReflectionHelpers.getField(host.service(ProxyVPNService.class), "vpnThread");
        // The current server socket is kept, so the wait below can tell when a new one has
        // replaced it.
        LocalServerSocket failed = worker.serverSocket;
        // Closing the bound socket makes the pending accept fail.
        worker.boundSocket.close();
        assertTrue(host.waitFor(() -> worker.serverSocket != failed, 5_000));
        assertEquals(0, protectVerdict());
    }

    /** A daemon hands one of its sockets to the protect server and reads the verdict (0 = protected). */
    private int protectVerdict() throws Exception {
        // Taken before the new socket exists; the set difference afterwards leaves that socket's
        // descriptor.
        Set<String> others = socketDescriptors();
        // Connecting to the address ssr-vpn.conf names as server gives this process a real socket
        // descriptor to hand over.
        try (Socket socket = new Socket("127.0.0.1", 17007); LocalSocket client = new LocalSocket()) {
            Set<String> mine = socketDescriptors();
            mine.removeAll(others);
            FileDescriptor descriptor = new FileDescriptor();
            // FileDescriptor has no public constructor taking a number, so its private fd field is
            // set by reflection.
            ReflectionHelpers.setField(descriptor, "fd", Integer.parseInt(mine.iterator().next()));
            client.connect(new LocalSocketAddress(host.app.getApplicationInfo().dataDir + "/protect_path",
                    LocalSocketAddress.Namespace.FILESYSTEM));
            // The descriptor travels as ancillary data with the next write, so the single byte
            // written below carries it.
            client.setFileDescriptorsForSend(new FileDescriptor[] {descriptor});
            client.getOutputStream().write(1);
            // Returns the server's one-byte reply, or -1 if the stream ends first.
            return client.getInputStream().read();
        }
    }

    @Test
    public void disconnectStopsTheDaemonsAndReturnsToTheMainScreen() throws Exception {
        ConnectedActivity connected = connect(mainScreen("Stunnel"));
        // Kept before disconnecting, so the test can show this interface was closed.
        ParcelFileDescriptor tun = ShadowVpnServiceBuilder.lastInterface();

        connected.findViewById(R.id.contentFrameLayout).performClick();
        host.screen(MainActivity.class);
        assertFalse(host.service(ProxyVPNService.class).isConnected());
        assertFalse(tun.getFileDescriptor().valid());
        assertTrue(Daemon.running().isEmpty());
        // Connecting to 5080, the local socks port in jsocks-vpn.conf, must now fail because
        // nothing listens there.
        assertThrows(Exception.class, () -> new Socket("127.0.0.1", 5080).close());
    }

    @Test
    public void notificationShowsConnectingThenConnectedAndItsActionDisconnects() throws Exception {
        MainActivity main = mainScreen("Stunnel");
        NotificationManager notifications = host.app.getSystemService(NotificationManager.class);
        // A one-element array, because the lambda can only capture effectively final variables but
        // must store a result.
        String[] whileEstablishing = new String[1];
        // The hook runs during establish, so the text captured is the one shown before the
        // connection is up.
        ShadowVpnServiceBuilder.onEstablish = () -> whileEstablishing[0] = shadowOf(notifications)
                .getNotification(VpnNotifications.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT);
        connect(main);
        assertEquals("Connecting...", whileEstablishing[0]);
        Notification connected = shadowOf(notifications).getNotification(VpnNotifications.NOTIFICATION_ID);
        assertEquals("Connected", connected.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Disconnect", connected.actions[0].title.toString());
        // Sends the Disconnect action as a tap would.
        connected.actions[0].actionIntent.send();
        host.screen(MainActivity.class);
        assertNull(shadowOf(notifications).getNotification(VpnNotifications.NOTIFICATION_ID));
        assertFalse(host.service(ProxyVPNService.class).isConnected());
    }

    @Test
    public void stunnelConfigsCarryTheServerAndTheServersOwnAccount() throws Exception {
        MainActivity main = mainScreen("Stunnel");
        // Changed after the main screen loaded the server but before connecting, so the configs
        // must be built from these values.
        ConfigHolder.selectedServer.put("ShouldAuth", false).put("Username", "srvuser").put("Password", "srvpass");
        connect(main);

        File files = host.app.getFilesDir();
        // stunnel accepts on 8093, and jsocks' http entry below uses 8093 with the server's own
        // user and password, so jsocks' http side goes through stunnel to 17006.
        assertEquals("pid = " + files + "/stunnel-vpn.pid\n[proxy]\naccept = 127.0.0.1:8093\nconnect = 127.0.0.1:17006\nclient = yes\n\n",
                read(new File(files, "stunnel-vpn.conf")));
        JSONObject proxy = new JSONObject(read(new File(files, "jsocks-vpn.conf"))).getJSONArray("proxies").getJSONObject(0);
        assertEquals(5080, proxy.getJSONObject("socks").getInt("port"));
        JSONObject http = proxy.getJSONObject("http");
        assertEquals("8093 srvuser srvpass", http.getInt("port") + " " + http.getString("user") + " " + http.getString("pass"));
        assertTrue(read(new File(files, "pdnsd-vpn.conf")).contains("server_port = 8053;"));
    }

    /** The numbers of this process's open socket descriptors. */
    private static Set<String> socketDescriptors() throws Exception {
        Set<String> fds = new HashSet<>();
        // On Linux, /proc/self/fd lists this process's open descriptors as symbolic links, and
        // sockets link to targets starting with "socket:".
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().startsWith("socket:")) {
                    fds.add(fd.getName());
                }
            } catch (java.io.IOException closedMeanwhile) {
            }
        }
        return fds;
    }

    /**
     * Only packageName is set, which is all the installPackage call above is given.
     */
    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
