/*
 * Serves one connection on the protect socket. It reads the request byte, takes the passed
 * descriptor and calls the VPN service's protect on it, then replies with one status byte and
 * always closes the socket.
 */
package handlers;

import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.util.Log;

import com.privotia.smart.services.VpnWorkerThread;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One client of the protect socket (kind 25): a daemon sends one byte with a socket descriptor as
 * ancillary data; the descriptor is excluded from the VPN with protect() and the reply byte is 0
 * when that worked, 1 when not.
 */
public final class ActivityRunnable implements Runnable {
    public final VpnWorkerThread worker;
    public final int kind;
    public final LocalSocket socket;

    public ActivityRunnable(VpnWorkerThread worker, int kind, LocalSocket socket) {
        this.worker = worker;
        this.kind = kind;
        this.socket = socket;
    }

    @Override
    public final void run() {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // The read must come first, because a LocalSocket only exposes descriptors that
            // arrived with data already read.
            in.read();
            FileDescriptor[] fds = socket.getAncillaryFileDescriptors();
            boolean protectedFd = false;
            if (fds != null && fds.length > 0) {
                // protect() gets a duplicate of the descriptor. Both the duplicate and the
                // received descriptor are closed afterwards, so neither stays open in this
                // process.
                ParcelFileDescriptor pfd = ParcelFileDescriptor.dup(fds[0]);
                protectedFd = worker.service.protect(pfd.getFd());
                pfd.close();
                try {
                    Os.close(fds[0]);
                } catch (Exception ignored) {
                }
            }
            // If no descriptor was received, protectedFd stays false and the reply is 1.
            out.write(protectedFd ? 0 : 1);
        } catch (Exception e) {
            Log.e(worker.tag, "Error when protect socket", e);
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
