// Stand-in for the app's backend server, which cannot be had here: it keeps accounts (password,
// expiry date, flags), settings, plans and services with their servers in a JSON data file and
// computes every reply from that data and the request (login status, days left, change of
// password, profile downloads, the older version's endpoints). It also opens the TCP ports its
// servers name (accept and echo), so that a VPN engine stand-in's connection to a server that is
// "Up" succeeds and to one that is not is refused. Loopback only. JDK only and one file, so it
// starts with `java stubs/server/server/BackendServer.java [port] [data file] [state file]` too.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final String LOOPBACK = "127.0.0.1";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /** Server entry keys that only steer this stand-in; they are not sent to the app. */
    private static final Set<String> INTERNAL_KEYS = Set.of("Up", "DataFormat", "UserId");
    /** The older version spells the same statuses with capitals. */
    private static final Map<String, String> OLD_STATUS = Map.of(
            "ok", "OK", "firstuse", "FirstUse", "expired", "Expired", "wrong", "Wrong", "locked", "Locked");
    private static final List<String> OLD_GENERAL_KEYS = List.of(
            "Version", "AppUrl", "ForceUpdate", "RechargeUrl", "DirectCall", "Telegram", "Email", "HomePage");
    private static final Pattern OVPN = Pattern.compile("/profile/([^/]+)\\.ovpn");
    private static final Pattern WIREGUARD = Pattern.compile("/wireguard/([^/]+)\\.conf");

    private static BackendServer running;

    private final Map<String, Object> data;
    private final Path state;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(BackendServer::daemon);
    private final List<ServerSocket> listeners = new ArrayList<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    /** The WireGuard key pair of each server (by _id), made once per run. */
    private final Map<String, String[]> wireguardPeers = new HashMap<>();

    /** Starts the server on loopback; password changes go to a fresh temporary state file. */
    public static synchronized int start(int port, Path data) throws IOException {
        return start(port, data, Files.createTempDirectory("backend-state").resolve("state.json"));
    }

    /**
     * Starts the server on loopback and returns its HTTP port (port 0 picks a free one). The data
     * is read from {@code state} when that file exists (a run resumed), else from {@code data};
     * changes are written to {@code state} only, never to the data file.
     */
    public static synchronized int start(int port, Path data, Path state) throws IOException {
        stop();
        running = new BackendServer(port, Files.exists(state) ? state : data, state);
        return running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        Path state = args.length > 2 ? Paths.get(args[2])
                : Files.createTempDirectory("backend-state").resolve("state.json");
        int bound = start(port, data, state);
        System.out.println("Backend stand-in on http://" + LOOPBACK + ":" + bound + "/ and http://localhost:"
                + bound + "/ (data " + data + ", state " + state + ")");
    }

    private BackendServer(int port, Path source, Path state) throws IOException {
        this.data = map(Json.parse(Files.readString(source)));
        this.state = state;
        this.http = HttpServer.create();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(LOOPBACK), port);
        retryBind(() -> http.bind(address, 0));
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        try {
            openServerPorts();
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    private interface Bind {
        void run() throws IOException;
    }

    /** A port that a stop() just released may take a moment to come free, so binding is retried for 3 s. */
    private static void retryBind(Bind bind) throws IOException {
        for (int attempt = 0; ; attempt++) {
            try {
                bind.run();
                return;
            } catch (BindException e) {
                if (attempt == 30) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new InterruptedIOException();
                }
            }
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    }

    private void close() {
        for (ServerSocket s : listeners) {
            closeQuietly(s);
        }
        for (Socket s : connections) {
            closeQuietly(s);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    private static void closeQuietly(AutoCloseable c) {
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    // ---- server ports: accept and echo until the peer closes --------------------------------

    private void openServerPorts() throws IOException {
        Set<Long> ports = new LinkedHashSet<>();
        for (Map<String, Object> server : allServers()) {
            if (server.get("Port") != null && !Boolean.FALSE.equals(server.get("Up"))) {
                ports.add(((Number) server.get("Port")).longValue());
            }
        }
        for (long port : ports) {
            ServerSocket listener = new ServerSocket();
            listeners.add(listener);
            listener.setReuseAddress(true);
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(LOOPBACK), (int) port);
            retryBind(() -> listener.bind(address, 50));
            executor.execute(() -> accept(listener));
        }
    }

    private void accept(ServerSocket listener) {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                connections.add(socket);
                executor.execute(() -> echo(socket));
            } catch (IOException | RejectedExecutionException e) {
                return;
            }
        }
    }

    private void echo(Socket socket) {
        try (InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            in.transferTo(out);
        } catch (IOException ignored) {
        } finally {
            connections.remove(socket);
            closeQuietly(socket);
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private record Reply(int code, String type, String body) {
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : LOOPBACK + ":" + http.getAddress().getPort());
            synchronized (this) {
                reply = route(exchange.getRequestURI().getPath(), query, base);
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", "Server error: " + e);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + reply.code);
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * /login, /change_password (current app); /profile/{_id}.ovpn, /wireguard/{_id}.conf; /old/auth,
     * /old/auth_app.php, /old/Config.json, /old/backup/Config.json, /old/status.json (older
     * version); /site/{name} (the link targets the settings hand out).
     */
    private Reply route(String path, Map<String, String> q, String base) throws Exception {
        switch (path) {
            case "/login":
                return json(login(q, base));
            case "/change_password":
                return changePassword(q);
            case "/old/auth":
                return json(oldAuth(q, base));
            case "/old/auth_app.php":
                return json(oldTicket(q));
            case "/old/Config.json":
            case "/old/backup/Config.json":
                return json(oldConfig(base));
            case "/old/status.json":
                return json(Boolean.TRUE.equals(map(data.get("Old")).get("StoppedWorking"))
                        ? obj("STOPPED_WORKING", true) : obj("Status", "Working"));
            default:
                break;
        }
        Matcher m = OVPN.matcher(path);
        if (m.matches()) {
            Map<String, Object> server = findServer(m.group(1));
            return server == null ? notFound() : new Reply(200, "application/x-openvpn-profile", ovpn(server));
        }
        m = WIREGUARD.matcher(path);
        if (m.matches()) {
            Map<String, Object> server = findServer(m.group(1));
            return server == null ? notFound() : new Reply(200, "text/plain", wireguard(server));
        }
        if (path.startsWith("/site/")) {
            String page = path.substring("/site/".length());
            return new Reply(200, "text/html", "<html><head><title>" + page + "</title></head><body><h1>"
                    + page + "</h1><p>Page of the backend stand-in.</p></body></html>");
        }
        return notFound();
    }

    private static Reply json(Object body) {
        return new Reply(200, "application/json", Json.write(body, null));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not found");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    // ---- accounts ---------------------------------------------------------------------------

    private Map<String, Object> account(String username) {
        if (username != null) {
            for (Object a : list(data.get("Accounts"))) {
                if (username.equalsIgnoreCase((String) map(a).get("Username"))) {
                    return map(a);
                }
            }
        }
        return null;
    }

    /** ok, firstuse, expired, locked or wrong, from the account, the password and today's date. */
    private static String status(Map<String, Object> account, String password) {
        if (account == null || !account.get("Password").equals(password)) {
            return "wrong";
        }
        if (Boolean.TRUE.equals(account.get("Locked"))) {
            return "locked";
        }
        if (expiry(account).isBefore(LocalDate.now())) {
            return "expired";
        }
        return Boolean.TRUE.equals(account.get("FirstUse")) ? "firstuse" : "ok";
    }

    private static LocalDate expiry(Map<String, Object> account) {
        return LocalDate.parse((String) account.get("ExpiryDate"), DATE);
    }

    private static long daysLeft(Map<String, Object> account) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), expiry(account)));
    }

    private void save() throws IOException {
        Path parent = state.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        Files.writeString(state, Json.write(data, "") + "\n");
    }

    // ---- current version --------------------------------------------------------------------

    private Map<String, Object> login(Map<String, String> q, String base) {
        Map<String, Object> account = account(q.get("username"));
        String status = status(account, q.get("password"));
        Map<String, Object> user = obj("Status", status);
        Map<String, Object> settings = links(map(data.get("Settings")), base);
        if (!status.equals("wrong")) {
            user.put("ExpiryDate", account.get("ExpiryDate"));
            settings.put("ExpireAt", daysLeft(account));
            settings.put("ExpireDate", account.get("ExpiryDate"));
        }
        List<Object> plans = new ArrayList<>();
        for (Object plan : list(data.get("Plans"))) {
            plans.add(links(map(plan), base));
        }
        Map<String, Object> reply = obj("User", user, "Settings", settings, "Plans", plans);
        if (status.equals("ok") || status.equals("firstuse")) {
            reply.put("Services", services(base));
        }
        return reply;
    }

    /** A copy of {@code values} where each string starting with "/" becomes a URL on this server. */
    private static Map<String, Object> links(Map<String, Object> values, String base) {
        Map<String, Object> copy = new LinkedHashMap<>(values);
        copy.replaceAll((k, v) -> v instanceof String && ((String) v).startsWith("/") ? base + v : v);
        return copy;
    }

    private List<Object> services(String base) {
        List<Object> services = new ArrayList<>();
        for (Object s : list(data.get("Services"))) {
            Map<String, Object> service = map(s);
            String kind = ((String) service.get("Name")).toLowerCase();
            Map<String, Object> groups = new LinkedHashMap<>();
            for (Map.Entry<String, Object> group : map(service.get("Servers")).entrySet()) {
                List<Object> servers = new ArrayList<>();
                for (Object server : list(group.getValue())) {
                    servers.add(serverReply(kind, map(server), base));
                }
                groups.put(group.getKey(), servers);
            }
            services.add(obj("Name", service.get("Name"), "Visible", service.get("Visible"), "Servers", groups));
        }
        return services;
    }

    private Map<String, Object> serverReply(String kind, Map<String, Object> server, String base) {
        Map<String, Object> reply = new LinkedHashMap<>(server);
        reply.keySet().removeAll(INTERNAL_KEYS);
        switch (kind) {
            case "openvpn":
                reply.put("Profile", base + "/profile/" + server.get("_id") + ".ovpn");
                break;
            case "wireguard":
                reply.put("ProfileUrl", base + "/wireguard/" + server.get("_id") + ".conf");
                break;
            case "kerio connect":
                reply.put("Data", v2rayData(server));
                break;
            default:
                break;
        }
        return reply;
    }

    private Reply changePassword(Map<String, String> q) throws IOException {
        Map<String, Object> account = account(q.get("username"));
        if (account == null || !account.get("Password").equals(q.get("old_password"))) {
            return new Reply(403, "text/plain", "Wrong username or password");
        }
        String password = q.get("new_password1");
        if (password == null || !password.equals(q.get("new_password2"))) {
            return new Reply(400, "text/plain", "Passwords don't match");
        }
        if (!password.matches("[A-Za-z0-9]+")) {
            return new Reply(400, "text/plain", "Password can only contain letters and digits");
        }
        account.put("Password", password);
        save();
        return json(obj("Status", "ok"));
    }

    // ---- profiles and configs made from a server entry --------------------------------------

    private List<Map<String, Object>> allServers() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object service : list(data.get("Services"))) {
            for (Object group : map(map(service).get("Servers")).values()) {
                for (Object server : list(group)) {
                    all.add(map(server));
                }
            }
        }
        return all;
    }

    private Map<String, Object> findServer(String id) {
        for (Map<String, Object> server : allServers()) {
            if (String.valueOf(server.get("_id")).equals(id)) {
                return server;
            }
        }
        return null;
    }

    private String ovpn(Map<String, Object> server) {
        return "# OpenVPN client profile for " + server.get("ServerName") + "\n"
                + "client\n"
                + "dev tun\n"
                + "proto tcp-client\n"
                + "remote " + LOOPBACK + " " + server.get("Port") + "\n"
                + "resolv-retry infinite\n"
                + "nobind\n"
                + "persist-key\n"
                + "persist-tun\n"
                + "remote-cert-tls server\n"
                + "auth-user-pass\n"
                + "cipher AES-256-GCM\n"
                + "auth SHA256\n"
                + "verb 3\n"
                + "<ca>\n" + data.get("OpenVpnCa") + "</ca>\n";
    }

    private String wireguard(Map<String, Object> server) throws GeneralSecurityException {
        String id = String.valueOf(server.get("_id"));
        String[] peer = wireguardPeers.get(id);
        if (peer == null) {
            peer = x25519();
            wireguardPeers.put(id, peer);
        }
        String[] client = x25519();
        return "[Interface]\n"
                + "PrivateKey = " + client[0] + "\n"
                + "Address = 10.66.0." + (2 + Math.floorMod(id.hashCode(), 250)) + "/32\n"
                + "DNS = 127.0.0.1\n"
                + "\n"
                + "[Peer]\n"
                + "PublicKey = " + peer[1] + "\n"
                + "AllowedIPs = 0.0.0.0/0, ::/0\n"
                + "Endpoint = " + LOOPBACK + ":" + server.get("Port") + "\n"
                + "PersistentKeepalive = 25\n";
    }

    /** A Curve25519 key pair as WireGuard writes it: {private, public}, 32 raw bytes each in Base64. */
    private static String[] x25519() throws GeneralSecurityException {
        KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        // The PKCS#8 and X.509 encodings end with the raw 32-byte key.
        byte[] priv = pair.getPrivate().getEncoded();
        byte[] pub = pair.getPublic().getEncoded();
        Base64.Encoder b64 = Base64.getEncoder();
        return new String[] {
                b64.encodeToString(Arrays.copyOfRange(priv, priv.length - 32, priv.length)),
                b64.encodeToString(Arrays.copyOfRange(pub, pub.length - 32, pub.length))};
    }

    /** A vmess share link, or a json:// full client config, pointing at the server's port. */
    private static String v2rayData(Map<String, Object> server) {
        Object port = server.get("Port");
        Object id = server.get("UserId");
        Base64.Encoder b64 = Base64.getEncoder();
        if ("json".equals(server.get("DataFormat"))) {
            Map<String, Object> config = obj(
                    "remarks", server.get("ServerName"),
                    "log", obj("loglevel", "warning"),
                    "inbounds", List.of(obj("tag", "socks", "port", 10808, "listen", LOOPBACK, "protocol", "socks",
                            "settings", obj("auth", "noauth", "udp", true))),
                    "outbounds", List.of(
                            obj("tag", "proxy", "protocol", "vmess",
                                    "settings", obj("vnext", List.of(obj("address", LOOPBACK, "port", port,
                                            "users", List.of(obj("id", id, "alterId", 0, "security", "auto"))))),
                                    "streamSettings", obj("network", "tcp")),
                            obj("tag", "direct", "protocol", "freedom")));
            return "json://" + b64.encodeToString(Json.write(config, null).getBytes(StandardCharsets.UTF_8));
        }
        Map<String, Object> vmess = obj("v", "2", "ps", server.get("ServerName"), "add", LOOPBACK,
                "port", String.valueOf(port), "id", id, "aid", "0", "scy", "auto", "net", "tcp", "type", "none",
                "host", "", "path", "", "tls", "");
        return "vmess://" + b64.encodeToString(Json.write(vmess, null).getBytes(StandardCharsets.UTF_8));
    }

    // ---- older version ----------------------------------------------------------------------

    private Map<String, Object> oldUser(Map<String, String> q) {
        Map<String, Object> account = account(q.get("username"));
        String status = status(account, q.get("password"));
        boolean known = !status.equals("wrong");
        return obj("Status", OLD_STATUS.get(status),
                "ExpireAt", known ? daysLeft(account) : 0,
                "ExpireDate", known ? account.get("ExpiryDate") : "");
    }

    private Map<String, Object> oldAuth(Map<String, String> q, String base) {
        Map<String, Object> user = oldUser(q);
        Map<String, Object> services = new LinkedHashMap<>();
        if (user.get("Status").equals("OK") || user.get("Status").equals("FirstUse")) {
            for (Object name : list(map(data.get("Old")).get("Services"))) {
                List<Object> servers = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> e : groupedServers((String) name)) {
                    Map<String, Object> server = e.getValue();
                    Map<String, Object> old = obj("ServerName", server.get("ServerName"),
                            "Address", server.get("Address"), "Port", server.get("Port"));
                    if (((String) name).equalsIgnoreCase("openvpn")) {
                        old.put("Profile", base + "/profile/" + server.get("_id") + ".ovpn");
                    }
                    servers.add(old);
                }
                services.put((String) name, servers);
            }
        }
        return obj("User", user, "Settings", links(map(map(data.get("Old")).get("Settings")), base),
                "Services", services);
    }

    /** auth_app.php: the flat user ticket. */
    private Map<String, Object> oldTicket(Map<String, String> q) {
        return oldUser(q);
    }

    private Map<String, Object> oldConfig(String base) {
        Map<String, Object> settings = links(map(map(data.get("Old")).get("Settings")), base);
        Map<String, Object> general = new LinkedHashMap<>();
        for (String key : OLD_GENERAL_KEYS) {
            general.put(key, settings.get(key));
        }
        List<Object> cisco = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : groupedServers("Cisco")) {
            cisco.add(obj("Country", e.getKey(), "Server", e.getValue().get("Address")));
        }
        List<Object> openvpn = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : groupedServers("OpenVPN")) {
            openvpn.add(obj("Country", e.getKey(), "Profile", base + "/profile/" + e.getValue().get("_id") + ".ovpn"));
        }
        return obj("General", general, "Cisco", cisco, "OpenVPN", openvpn);
    }

    /** The servers of the named service, each with its group name. */
    private List<Map.Entry<String, Map<String, Object>>> groupedServers(String serviceName) {
        List<Map.Entry<String, Map<String, Object>>> result = new ArrayList<>();
        for (Object s : list(data.get("Services"))) {
            if (serviceName.equalsIgnoreCase((String) map(s).get("Name"))) {
                for (Map.Entry<String, Object> group : map(map(s).get("Servers")).entrySet()) {
                    for (Object server : list(group.getValue())) {
                        result.add(Map.entry(group.getKey(), map(server)));
                    }
                }
            }
        }
        return result;
    }

    // ---- JSON -------------------------------------------------------------------------------

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    /** Minimal JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object value = p.value();
            p.space();
            if (p.i != text.length()) {
                throw p.error();
            }
            return value;
        }

        private Object value() {
            space();
            if (i >= s.length()) {
                throw error();
            }
            switch (s.charAt(i)) {
                case '{': {
                    i++;
                    Map<String, Object> m = new LinkedHashMap<>();
                    space();
                    if (peek('}')) {
                        return m;
                    }
                    do {
                        space();
                        String key = string();
                        space();
                        expect(':');
                        m.put(key, value());
                        space();
                    } while (peek(','));
                    expect('}');
                    return m;
                }
                case '[': {
                    i++;
                    List<Object> l = new ArrayList<>();
                    space();
                    if (peek(']')) {
                        return l;
                    }
                    do {
                        l.add(value());
                        space();
                    } while (peek(','));
                    expect(']');
                    return l;
                }
                case '"':
                    return string();
                case 't':
                    return literal("true", Boolean.TRUE);
                case 'f':
                    return literal("false", Boolean.FALSE);
                case 'n':
                    return literal("null", null);
                default:
                    return number();
            }
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error();
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u':
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e);
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.isEmpty()) {
                throw error();
            }
            return t.contains(".") || t.contains("e") || t.contains("E") ? (Object) Double.parseDouble(t) : (Object) Long.parseLong(t);
        }

        private Object literal(String word, Object value) {
            if (!s.startsWith(word, i)) {
                throw error();
            }
            i += word.length();
            return value;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error();
            }
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at offset " + i);
        }

        /** Writes {@code value}; {@code indent} null gives one line, else nested lines indented by two. */
        static String write(Object value, String indent) {
            StringBuilder b = new StringBuilder();
            write(b, value, indent);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v, String indent) {
            String inner = indent == null ? null : indent + "  ";
            String open = inner == null ? "" : "\n" + inner;
            String close = indent == null ? "" : "\n" + indent;
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep).append(open);
                    quote(b, String.valueOf(e.getKey()));
                    b.append(indent == null ? ":" : ": ");
                    write(b, e.getValue(), inner);
                    sep = ",";
                }
                b.append(((Map<?, ?>) v).isEmpty() ? "" : close).append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep).append(open);
                    write(b, o, inner);
                    sep = ",";
                }
                b.append(((List<?>) v).isEmpty() ? "" : close).append(']');
            } else if (v instanceof String) {
                quote(b, (String) v);
            } else {
                b.append(v);
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
