// Stand-in for the native pdnsd DNS proxy (libpdnsd.so and libpdnsd-ssr.so, -c <conf>). Reads
// server_port, pid_file and the server { ip; port; } entries of its config, binds UDP on the
// loopback address at server_port and writes its pid. Each query is passed on over TCP (DNS
// length-prefixed form) to the first upstream that answers; only upstreams on this machine (the
// ssr DNS tunnel, 127.0.0.1:7053) are asked here. The protect = "..." setting is not used: a Java
// socket's descriptor cannot be handed over on the JVM.
package nativedaemons;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Pdnsd extends Daemon {
    public Pdnsd(String binary) {
        super(binary);
    }

    @Override
    protected boolean start(String[] args) throws IOException {
        String conf = read(option(args, "-c"));
        int port = Integer.parseInt(value(conf, "server_port"));
        String pid = value(conf, "pid_file");
        List<InetSocketAddress> upstreams = new ArrayList<>();
        Matcher m = Pattern.compile("server\\s*\\{([^}]*)\\}").matcher(conf);
        while (m.find()) {
            InetAddress ip = InetAddress.getByName(value(m.group(1), "ip"));
            String p = value(m.group(1), "port");
            if (ip.isLoopbackAddress()) {
                upstreams.add(new InetSocketAddress(ip, p != null ? Integer.parseInt(p) : 53));
            }
        }

        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        // The server_ip setting is not read and the socket is always on the loopback address,
        // unlike pdnsd, which listens on the address given by server_ip.
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        keep(socket);
        writePid(pid);
        spawn("udp", () -> {
            byte[] buf = new byte[4096];
            while (!stopped) {
                DatagramPacket query = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(query);
                } catch (IOException e) {
                    return;
                }
                byte[] answer = ask(upstreams, query.getData(), query.getLength());
                if (answer != null) {
                    try {
                        socket.send(new DatagramPacket(answer, answer.length, query.getSocketAddress()));
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        return true;
    }

    private static byte[] ask(List<InetSocketAddress> upstreams, byte[] query, int length) {
        // The query_method setting is not read: each upstream is always asked over TCP, whereas
        // pdnsd picks UDP, TCP or both from query_method.
        for (InetSocketAddress upstream : upstreams) {
            try (Socket s = new Socket()) {
                s.connect(upstream, 3000);
                s.setSoTimeout(5000);
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                out.writeShort(length);
                out.write(query, 0, length);
                out.flush();
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] answer = new byte[in.readUnsignedShort()];
                in.readFully(answer);
                return answer;
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /** The value of "key = value;" (quotes removed), or null. */
    private static String value(String text, String key) {
        Matcher m = Pattern.compile("\\b" + key + "\\s*=\\s*\"?([^\";]*)\"?\\s*;").matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }
}
