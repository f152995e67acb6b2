// Stand-in for the native tun2socks daemon (libtun2socks.so). It cannot move packets here; it does
// what the app waits for: it checks that its SOCKS server (--socks-server-addr) answers a SOCKS5
// greeting, waiting up to 15 s for it to come up (libsoh starts as a child JVM), and exits with
// status 1 when it never does (so a chain whose remote is down ends here). Otherwise it binds a
// filesystem LocalServerSocket at --sock-path, writes its pid to --pid and takes the tun
// descriptor: one byte with the descriptor as ancillary data, which ProxyVPNService.sendFd sends.
package nativedaemons;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class Tun2socks extends Daemon {
    static final long SOCKS_WAIT_MS = 15000;

    /** The tun descriptor received on the socket path, null until then. */
    public volatile FileDescriptor tunFd;

    public Tun2socks() {
        super("libtun2socks.so");
    }

    @Override
    protected boolean start(String[] args) throws IOException {
        // Only --socks-server-addr, --sock-path and --pid are read; the --netif-ipaddr,
        // --netif-netmask and --dnsgw options, which tun2socks uses to set up its virtual
        // interface and DNS, are ignored here.
        String[] socks = hostPort(option(args, "--socks-server-addr"), "127.0.0.1");
        String sockPath = option(args, "--sock-path");
        if (!waitForSocks(socks[0], Integer.parseInt(socks[1]))) {
            log("SOCKS server " + socks[0] + ":" + socks[1] + " does not answer");
            return false;
        }

        LocalSocket socket = keep(new LocalSocket());
        socket.bind(new LocalSocketAddress(sockPath, LocalSocketAddress.Namespace.FILESYSTEM));
        LocalServerSocket server = keep(new LocalServerSocket(socket.getFileDescriptor()));
        writePid(option(args, "--pid"));
        spawn("sock-path", () -> {
            try {
                LocalSocket client = keep(server.accept());
                InputStream in = client.getInputStream();
                if (in.read() < 0) {
                    return;
                }
                FileDescriptor[] fds = client.getAncillaryFileDescriptors();
                if (fds != null && fds.length > 0) {
                    tunFd = fds[0];
                    log("got tun descriptor");
                }
            } catch (IOException e) {
                if (!stopped) {
                    log("sock-path: " + e);
                }
            }
        });
        return true;
    }

    private static boolean waitForSocks(String host, int port) {
        long deadline = System.currentTimeMillis() + SOCKS_WAIT_MS;
        do {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(host, port), 500);
                s.setSoTimeout(1000);
                OutputStream out = s.getOutputStream();
                out.write(new byte[] {5, 1, 0});
                out.flush();
                InputStream in = s.getInputStream();
                if (in.read() == 5 && in.read() == 0) {
                    return true;
                }
            } catch (IOException ignored) {
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < deadline);
        return false;
    }
}
