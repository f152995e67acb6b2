/*
 * Each LocalSocketImpl has an Endpoint, found through its FileDescriptor field in ENDPOINTS, and
 * listening endpoints are also indexed by path in LISTENING. connect makes a fresh endpoint for
 * the server side, joins the two with a crossed pair of Pipes and queues it on the listener.
 * accept later hands that endpoint to the accepting impl under a new descriptor. Reads block on a
 * pipe until data arrives or it closes, and ancillary descriptors reach the peer by being set on
 * its inbound field on each write. Create must come first, then bind and listen or connect, before
 * any stream is taken.
 */
package com.privotia.smart.testing;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Unix-domain sockets (android.net.LocalSocket, LocalServerSocket) for Robolectric, which has no
 * native socket layer: filesystem-namespace sockets inside this JVM. bind creates the socket file
 * and fails when the path exists; connect reaches the listener bound at that path while its file
 * exists; descriptors set with setFileDescriptorsForSend travel with each write and are returned by
 * the peer's getAncillaryFileDescriptors. As on the platform, closing an impl made from another's
 * descriptor (LocalServerSocket(FileDescriptor)) only lets go of the descriptor.
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class ShadowLocalSocketImpl {
    /**
     * Maps paths to listening endpoints. Only listen adds entries, and close removes one only
     * while it still maps to the closing endpoint.
     */
    private static final Map<String, Endpoint> LISTENING = new ConcurrentHashMap<>();
    /**
     * Weak keys let an entry go once its FileDescriptor is unreachable. Keys compare by identity,
     * because FileDescriptor does not override equals, and the wrapper synchronizes access from
     * several threads.
     */
    private static final Map<FileDescriptor, Endpoint> ENDPOINTS = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private Object realImpl;

    @Implementation
    protected void create(int sockType) throws IOException {
        if (ReflectionHelpers.getField(realImpl, "fd") != null) {
            throw new IOException("LocalSocketImpl already has an fd");
        }
        // This FileDescriptor's number is never set, so it serves only as a key into ENDPOINTS.
        FileDescriptor fd = new FileDescriptor();
        ENDPOINTS.put(fd, new Endpoint());
        ReflectionHelpers.setField(realImpl, "fd", fd);
        // mFdCreatedInternally marks the descriptor as this impl's own, which is what lets close
        // tear its endpoint down.
        ReflectionHelpers.setField(realImpl, "mFdCreatedInternally", true);
    }

    @Implementation
    protected void bind(LocalSocketAddress address) throws IOException {
        Endpoint endpoint = endpoint();
        File file = new File(address.getName());
        // Locking LISTENING makes the existence check and the file creation one step for binds
        // made through this class, so two binds to one path cannot both succeed.
        synchronized (LISTENING) {
            if (file.exists()) {
                throw new IOException("Address already in use");
            }
            if (!file.createNewFile()) {
                throw new IOException("No such file or directory");
            }
            // The socket file's existence is what connect later checks, so deleting the file makes
            // the address unreachable even while the listener lives.
            endpoint.path = address.getName();
        }
    }

    @Implementation
    protected void listen(int backlog) throws IOException {
        Endpoint endpoint = endpoint();
        if (endpoint.path == null) {
            throw new IOException("Invalid argument");
        }
        endpoint.pending = new LinkedBlockingQueue<>();
        // A later listen on the same path replaces the earlier entry.
        LISTENING.put(endpoint.path, endpoint);
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        Endpoint server = LISTENING.get(address.getName());
        // All three must hold: a listener is registered at the path, it is not closed, and its
        // socket file is still present.
        if (server == null || server.closed || !new File(address.getName()).exists()) {
            throw new IOException("Connection refused");
        }
        Endpoint client = endpoint();
        Endpoint accepted = new Endpoint();
        // The two pipes cross, so what the client writes the accepted side reads and the reverse,
        // while the peer links let each side hand ancillary descriptors to the other.
        client.out = accepted.in = new Pipe();
        accepted.out = client.in = new Pipe();
        client.peer = accepted;
        accepted.peer = client;
        // connect returns without waiting for accept, and bytes written before accept are kept in
        // the pipe.
        server.pending.add(accepted);
    }

    @Implementation
    protected void accept(@ClassName("android.net.LocalSocketImpl") Object socket) throws IOException {
        Endpoint server = endpoint();
        try {
            while (!server.closed) {
                // Polling with a 100 ms timeout instead of blocking lets the loop notice close, so
                // accept returns at most that long after the listener closes.
                Endpoint accepted = server.pending.poll(100, TimeUnit.MILLISECONDS);
                if (accepted != null) {
                    FileDescriptor fd = new FileDescriptor();
                    ENDPOINTS.put(fd, accepted);
                    // The accepted impl gets a new descriptor mapped to the endpoint connect made,
                    // and it owns that descriptor, so closing it closes those pipes.
                    ReflectionHelpers.setField(socket, "fd", fd);
                    ReflectionHelpers.setField(socket, "mFdCreatedInternally", true);
                    return;
                }
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        // Reached once the listener was closed while waiting.
        throw new IOException("Socket closed");
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        // The endpoint is fixed when the stream is taken, so the impl must already be connected.
        Endpoint endpoint = connected();
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                // The byte is returned as 0 to 255, so it is never mistaken for the -1 that marks
                // end of stream.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return endpoint.in.read(b, off, len);
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        Endpoint endpoint = connected();
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // The peer's inbound is set before the bytes are written, so a reader woken by
                // them finds the descriptors. outbound is never cleared here, so every later write
                // sends the same set again until a new one is given.
                if (endpoint.outbound != null) {
                    endpoint.peer.inbound = endpoint.outbound;
                }
                endpoint.out.write(b, off, len);
            }
        };
    }

    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
        // Unlike endpoint(), this creates no endpoint, and with none the call does nothing.
        Endpoint endpoint = ENDPOINTS.get((FileDescriptor) ReflectionHelpers.getField(realImpl, "fd"));
        if (endpoint != null) {
            endpoint.outbound = fds;
        }
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() throws IOException {
        Endpoint endpoint = endpoint();
        FileDescriptor[] fds = endpoint.inbound;
        // Each set is handed out once, and a second call before the next write gives null.
        endpoint.inbound = null;
        return fds;
    }

    @Implementation
    protected LocalSocketAddress getSockAddress() throws IOException {
        String path = endpoint().path;
        return path != null ? new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM) : null;
    }

    @Implementation
    protected void close() throws IOException {
        FileDescriptor fd = ReflectionHelpers.getField(realImpl, "fd");
        ReflectionHelpers.setField(realImpl, "fd", null);
        // The fd field is cleared first, so the impl counts as closed either way. A descriptor
        // this impl did not create is only let go, and its endpoint stays open for the impl that
        // owns it.
        if (fd == null || !(Boolean) ReflectionHelpers.getField(realImpl, "mFdCreatedInternally")) {
            return;
        }
        Endpoint endpoint = ENDPOINTS.remove(fd);
        if (endpoint == null) {
            return;
        }
        endpoint.closed = true;
        if (endpoint.path != null) {
            // The two-argument remove drops the path only if it still maps to this endpoint, so a
            // newer listener on the same path stays.
            LISTENING.remove(endpoint.path, endpoint);
        }
        // Closing both pipes reaches the peer in both directions: its reads end with -1 once
        // drained, and its writes fail with Broken pipe.
        if (endpoint.out != null) {
            endpoint.out.close();
        }
        if (endpoint.in != null) {
            endpoint.in.close();
        }
    }

    /**
     * Any impl holding a descriptor gets an endpoint, created on first lookup. An impl built from
     * another impl's descriptor therefore reaches the same endpoint through the shared key.
     */
    private Endpoint endpoint() throws IOException {
        FileDescriptor fd = ReflectionHelpers.getField(realImpl, "fd");
        if (fd == null) {
            throw new IOException("socket not created");
        }
        // The get and put happen under the map's own lock, so two threads cannot make two
        // endpoints for one descriptor.
        synchronized (ENDPOINTS) {
            Endpoint endpoint = ENDPOINTS.get(fd);
            if (endpoint == null) {
                endpoint = new Endpoint();
                ENDPOINTS.put(fd, endpoint);
            }
            return endpoint;
        }
    }

    private Endpoint connected() throws IOException {
        Endpoint endpoint = endpoint();
        // in is set only by connect or for an accepted endpoint, so a listening or unconnected
        // socket has no streams.
        if (endpoint.in == null) {
            throw new IOException("Transport endpoint is not connected");
        }
        return endpoint;
    }

    /**
     * path and pending apply to listeners, while in, out and peer apply to connected sockets.
     * closed, outbound and inbound are volatile because different threads write and read them.
     */
    private static final class Endpoint {
        String path;
        LinkedBlockingQueue<Endpoint> pending;
        volatile boolean closed;
        Pipe in;
        Pipe out;
        Endpoint peer;
        volatile FileDescriptor[] outbound;
        volatile FileDescriptor[] inbound;
    }

    /** One direction of a connection. */
    private static final class Pipe {
        /**
         * The unread bytes are data from pos to the end, and each write copies them together with
         * the new bytes into a fresh array.
         */
        private byte[] data = new byte[0];
        private int pos;
        private boolean closed;

        synchronized void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("Broken pipe");
            }
            // With 10 bytes of data, pos at 4 and a 3-byte write, left is 6, and the new array
            // holds those 6 bytes followed by the 3, with pos reset to 0.
            int left = data.length - pos;
            byte[] grown = new byte[left + len];
            System.arraycopy(data, pos, grown, 0, left);
            System.arraycopy(b, off, grown, left, len);
            data = grown;
            pos = 0;
            // notifyAll wakes the readers waiting for data.
            notifyAll();
        }

        synchronized int read(byte[] b, int off, int len) throws IOException {
            try {
                // The loop rechecks after each wake, because notifyAll is also called on close.
                while (pos == data.length && !closed) {
                    wait();
                }
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
            // This is reached only when the pipe is closed and empty, giving end of stream after
            // all written bytes have been read.
            if (pos == data.length) {
                return -1;
            }
            // A read returns whatever is buffered, up to len, without waiting for more to arrive.
            int n = Math.min(len, data.length - pos);
            System.arraycopy(data, pos, b, off, n);
            pos += n;
            return n;
        }

        synchronized void close() {
            // Readers already waiting wake and see end of stream once the pipe is drained, and
            // later writes fail.
            closed = true;
            notifyAll();
        }
    }
}
