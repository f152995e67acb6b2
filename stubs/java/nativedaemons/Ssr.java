// Stand-in for the native shadowsocksR client (libssr.so -u -c <conf> -f <pid> -P <dir> [-L
// host:port]). Reads server, server_port and local_port from its JSON config. Like an engine
// stand-in it first opens a TCP connection to server:server_port and exits with status 1 when that
// is refused. Otherwise it writes its pid and listens on 127.0.0.1:local_port: as a SOCKS5 server,
// or with -L as a tunnel to that one target (the DNS tunnel). Each connection opens a connection to
// the server, sends the target in the shadowsocks address form (ATYP, address, port) and relays.
// Encryption, protocol and obfs plug-ins are left out here (plain TCP); UDP relay (-u) too, and
// -P (sending its sockets to <dir>/protect_path): a Java socket's descriptor cannot be handed over
// on the JVM.
package nativedaemons;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class Ssr extends Daemon {
    public Ssr() {
        super("libssr.so");
    }

    @Override
    protected boolean start(String[] args) throws IOException {
        String conf = read(option(args, "-c"));
        String server = jsonValue(conf, "server");
        int serverPort = Integer.parseInt(jsonValue(conf, "server_port"));
        int localPort = Integer.parseInt(jsonValue(conf, "local_port"));
        String tunnelTarget = option(args, "-L");
        if (!reachable(server, serverPort)) {
            log("server " + server + ":" + serverPort + ": connection refused");
            return false;
        }
        listen("127.0.0.1", localPort, client -> {
            byte[] target;
            if (tunnelTarget != null) {
                target = socksAddress(tunnelTarget);
            } else {
                target = readSocksConnect(client.getInputStream(), client.getOutputStream());
                if (target == null) {
                    close(client);
                    return;
                }
            }
            Socket upstream = new Socket();
            try {
                upstream.connect(new InetSocketAddress(server, serverPort), 5000);
                OutputStream out = upstream.getOutputStream();
                out.write(target);
                out.flush();
            } catch (IOException e) {
                close(upstream);
                if (tunnelTarget == null) {
                    socksReply(client.getOutputStream(), 5);
                }
                close(client);
                return;
            }
            if (tunnelTarget == null) {
                socksReply(client.getOutputStream(), 0);
            }
            relay(client, upstream);
        });
        writePid(option(args, "-f"));
        return true;
    }
}
