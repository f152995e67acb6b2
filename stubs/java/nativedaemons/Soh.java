// Stand-in for the native SOCKS-over-HTTP daemon (libsoh.so -c <conf>): SOCKS5 on proxies[0].socks
// (127.0.0.1:5080), each CONNECT sent as an HTTP CONNECT with Basic proxy authorization
// (proxies[0].http user/pass) to proxies[0].http (127.0.0.1:8093, the stunnel client). It first opens
// a TCP connection to the HTTP side and exits with status 1 when that is refused. The app runs it as
// a child process (ProcessRunnable), so it has a main(); see NativeLibraries.
package nativedaemons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Soh extends Daemon {
    public Soh() {
        super("libsoh.so");
    }

    @Override
    protected boolean start(String[] args) throws IOException {
        String conf = read(option(args, "-c"));
        String socks = jsonObject(conf, "socks");
        String http = jsonObject(conf, "http");
        String httpHost = jsonValue(http, "address");
        int httpPort = Integer.parseInt(jsonValue(http, "port"));
        String user = jsonValue(http, "user");
        String pass = jsonValue(http, "pass");
        String auth = Base64.getEncoder().encodeToString(
                ((user != null ? user : "") + ":" + (pass != null ? pass : "")).getBytes(StandardCharsets.UTF_8));
        if (!reachable(httpHost, httpPort)) {
            log("http " + httpHost + ":" + httpPort + ": connection refused");
            return false;
        }
        String socksHost = jsonValue(socks, "address");
        int socksPort = Integer.parseInt(jsonValue(socks, "port"));
        listen(socksHost, socksPort, client -> {
            byte[] target = readSocksConnect(client.getInputStream(), client.getOutputStream());
            if (target == null) {
                close(client);
                return;
            }
            String hostPort = socksTarget(target);
            Socket upstream = new Socket();
            boolean ok = false;
            try {
                upstream.connect(new InetSocketAddress(httpHost, httpPort), 5000);
                OutputStream out = upstream.getOutputStream();
                out.write(("CONNECT " + hostPort + " HTTP/1.1\r\nHost: " + hostPort
                        + "\r\nProxy-Authorization: Basic " + auth + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String status = readHead(upstream.getInputStream());
                ok = status != null && status.matches("HTTP/1\\.[01] 2\\d\\d.*");
                if (!ok) {
                    log("CONNECT " + hostPort + ": " + status);
                }
            } catch (IOException e) {
                log("CONNECT " + hostPort + ": " + e.getMessage());
            }
            if (!ok) {
                close(upstream);
                socksReply(client.getOutputStream(), 5);
                close(client);
                return;
            }
            socksReply(client.getOutputStream(), 0);
            relay(client, upstream);
        });
        log("SOCKS5 on " + socksHost + ":" + socksPort + " -> HTTP " + httpHost + ":" + httpPort);
        return true;
    }

    /** Reads the response head up to its blank line; returns the status line, or null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) >= 0) {
            head.write(b);
            matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        if (matched < 4) {
            return null;
        }
        String text = head.toString("ISO-8859-1");
        return text.substring(0, text.indexOf("\r\n"));
    }
}
