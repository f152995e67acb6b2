// Stand-in for the native stunnel client (libstunnel.so <conf>). Reads the service section of its
// config (accept, connect) and pid. Like an engine stand-in it first opens a TCP connection to the
// connect host:port; when that is refused it exits with status 1 without listening. Otherwise it
// listens on accept (loopback), writes its pid, and forwards each client to connect; TLS is left
// out here (plain TCP), and a client whose remote is down is closed.
package nativedaemons;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class Stunnel extends Daemon {
    public Stunnel() {
        super("libstunnel.so");
    }

    @Override
    protected boolean start(String[] args) throws IOException {
        String pid = null;
        String accept = null;
        String connect = null;
        // Section headers such as [name] are not recognised, so with several services the last
        // accept and connect lines win; stunnel runs every service section of its config.
        for (String line : read(args[0]).split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equals("pid")) {
                pid = value;
            } else if (key.equals("accept")) {
                accept = value;
            } else if (key.equals("connect")) {
                connect = value;
            }
        }
        String[] remote = hostPort(connect, "127.0.0.1");
        int remotePort = Integer.parseInt(remote[1]);
        // stunnel connects to the remote only when a client arrives; this check at start has no
        // counterpart there.
        if (!reachable(remote[0], remotePort)) {
            log("connect " + connect + ": connection refused");
            return false;
        }
        String[] local = hostPort(accept, "127.0.0.1");
        listen(local[0], Integer.parseInt(local[1]), client -> {
            Socket upstream = new Socket();
            try {
                upstream.connect(new InetSocketAddress(remote[0], remotePort), 5000);
            } catch (IOException e) {
                close(upstream);
                close(client);
                return;
            }
            relay(client, upstream);
        });
        writePid(pid);
        return true;
    }
}
