// Stand-in support for the native daemons the app runs from its nativeLibraryDir (libtun2socks.so,
// libstunnel.so, libpdnsd.so, libpdnsd-ssr.so, libssr.so, libsoh.so): a daemon here is a set of
// Java threads and sockets with a process name (the binary's file name) and a pid of its own, so
// that kill -9 <pid> and pkill -9 <name> from net.melvono.tunneling.System stop it. Plain Java:
// libsoh.so also runs in a child JVM (see NativeLibraries).
package nativedaemons;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public abstract class Daemon {
    private static final AtomicInteger NEXT_PID = new AtomicInteger(20000);
    static final List<Daemon> RUNNING = new CopyOnWriteArrayList<>();

    public final String name;
    public final int pid = NEXT_PID.getAndIncrement();
    private final List<Closeable> resources = new CopyOnWriteArrayList<>();
    protected volatile boolean stopped;

    protected Daemon(String name) {
        this.name = name;
    }

    /** Reads the command line and sets the daemon up; false means it exits at once with status 1. */
    protected abstract boolean start(String[] args) throws IOException;

    /** Starts d as its binary would be started; 0 once it runs in the background, else 1. */
    public static int launch(Daemon d, String[] args) {
        boolean ok;
        try {
            ok = d.start(args);
        } catch (Exception e) {
            d.log("fatal: " + e);
            ok = false;
        }
        if (!ok) {
            d.stop();
            return 1;
        }
        RUNNING.add(d);
        return 0;
    }

    public void stop() {
        stopped = true;
        RUNNING.remove(this);
        for (Closeable c : resources) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** kill -9 pid: true when a daemon had that pid. */
    public static boolean kill(int pid) {
        for (Daemon d : RUNNING) {
            if (d.pid == pid) {
                d.stop();
                return true;
            }
        }
        return false;
    }

    /** pkill -9 pattern: stops every daemon whose process name contains a match; returns the count. */
    public static int pkill(String pattern) {
        Pattern p = Pattern.compile(pattern);
        int n = 0;
        for (Daemon d : RUNNING) {
            if (p.matcher(d.name).find()) {
                d.stop();
                n++;
            }
        }
        return n;
    }

    public static List<Daemon> running() {
        return RUNNING;
    }

    protected <T extends Closeable> T keep(T c) {
        resources.add(c);
        if (stopped) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        return c;
    }

    protected void spawn(String what, Runnable r) {
        Thread t = new Thread(r, name + "-" + what);
        t.setDaemon(true);
        t.start();
    }

    protected void log(String line) {
        System.out.println(name + "[" + pid + "]: " + line);
    }

    protected void writePid(String path) throws IOException {
        if (path == null) {
            return;
        }
        try (PrintWriter w = new PrintWriter(new File(path), "UTF-8")) {
            w.println(pid);
        }
    }

    /** True when a TCP connection to host:port opens within 2 s. */
    protected static boolean reachable(String host, int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 2000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A TCP listener on the loopback address; each accepted client goes to handler on its own thread. */
    protected ServerSocket listen(String host, int port, ClientHandler handler) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        keep(server);
        spawn("accept", () -> {
            while (!stopped) {
                try {
                    Socket client = keep(server.accept());
                    spawn("client", () -> {
                        try {
                            handler.handle(client);
                        } catch (Exception e) {
                            close(client);
                        }
                    });
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server;
    }

    protected interface ClientHandler {
        void handle(Socket client) throws IOException;
    }

    /** Copies both ways between a and b until either side ends, then closes both. */
    protected void relay(Socket a, Socket b) {
        keep(b);
        spawn("up", () -> pump(a, b));
        pump(b, a);
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    protected static void close(Closeable c) {
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    protected static String option(String[] args, String flag) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(flag)) {
                return args[i + 1];
            }
        }
        return null;
    }

    protected static boolean flag(String[] args, String flag) {
        for (String a : args) {
            if (a.equals(flag)) {
                return true;
            }
        }
        return false;
    }

    protected static String read(String path) throws IOException {
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** A string or number member of a flat JSON object text, or null. */
    protected static String jsonValue(String json, String key) {
        java.util.regex.Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"([^\"]*)\"|(-?\\d+))").matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** The text of the JSON object member key, or "". */
    protected static String jsonObject(String json, String key) {
        java.util.regex.Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\\{([^}]*)\\}").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    // SOCKS5 (RFC 1928), shared by the SOCKS daemons.

    /**
     * Reads the greeting (answering "no authentication") and a request. Returns the request's
     * address part (ATYP, address, port) for CONNECT, else answers "command not supported" and
     * returns null.
     */
    protected static byte[] readSocksConnect(InputStream in, OutputStream out) throws IOException {
        if (in.read() != 5) {
            return null;
        }
        int methods = in.read();
        readFully(in, new byte[Math.max(methods, 0)]);
        out.write(new byte[] {5, 0});
        out.flush();
        byte[] head = new byte[4];
        readFully(in, head);
        int atyp = head[3];
        byte[] addr;
        if (atyp == 1) {
            addr = new byte[4];
            readFully(in, addr);
        } else if (atyp == 4) {
            addr = new byte[16];
            readFully(in, addr);
        } else {
            int len = in.read();
            addr = new byte[len + 1];
            addr[0] = (byte) len;
            readFully(in, addr, 1, len);
        }
        byte[] port = new byte[2];
        readFully(in, port);
        if (head[1] != 1) {
            socksReply(out, 7);
            return null;
        }
        byte[] dst = new byte[1 + addr.length + 2];
        dst[0] = (byte) atyp;
        System.arraycopy(addr, 0, dst, 1, addr.length);
        dst[dst.length - 2] = port[0];
        dst[dst.length - 1] = port[1];
        return dst;
    }

    protected static void socksReply(OutputStream out, int status) throws IOException {
        out.write(new byte[] {5, (byte) status, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }

    /** "host:port" of a SOCKS address part. */
    protected static String socksTarget(byte[] dst) throws IOException {
        int port = ((dst[dst.length - 2] & 0xff) << 8) | (dst[dst.length - 1] & 0xff);
        String host;
        if (dst[0] == 3) {
            host = new String(dst, 2, dst[1] & 0xff, StandardCharsets.US_ASCII);
        } else {
            byte[] raw = new byte[dst[0] == 1 ? 4 : 16];
            System.arraycopy(dst, 1, raw, 0, raw.length);
            host = InetAddress.getByAddress(raw).getHostAddress();
            if (raw.length == 16) {
                host = "[" + host + "]";
            }
        }
        return host + ":" + port;
    }

    /** The SOCKS address part for "host:port" (domain name form). */
    protected static byte[] socksAddress(String target) {
        int colon = target.lastIndexOf(':');
        byte[] host = target.substring(0, colon).getBytes(StandardCharsets.US_ASCII);
        int port = Integer.parseInt(target.substring(colon + 1));
        byte[] dst = new byte[2 + host.length + 2];
        dst[0] = 3;
        dst[1] = (byte) host.length;
        System.arraycopy(host, 0, dst, 2, host.length);
        dst[dst.length - 2] = (byte) (port >> 8);
        dst[dst.length - 1] = (byte) port;
        return dst;
    }

    protected static void readFully(InputStream in, byte[] b) throws IOException {
        readFully(in, b, 0, b.length);
    }

    protected static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new IOException("end of stream");
            }
            off += n;
            len -= n;
        }
    }

    /** host and port of "host:port" (IPv6 hosts in brackets), or of a bare port on defaultHost. */
    protected static String[] hostPort(String value, String defaultHost) {
        value = value.trim();
        int colon = value.lastIndexOf(':');
        if (colon < 0) {
            return new String[] {defaultHost, value};
        }
        String host = value.substring(0, colon);
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        return new String[] {host, value.substring(colon + 1)};
    }
}
