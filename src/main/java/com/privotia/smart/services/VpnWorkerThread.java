package com.privotia.smart.services;

import handlers.ActivityRunnable;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * Accepts connections on a filesystem Unix socket and hands each one to the executor. Clearing
 * running ends the loop once the current accept returns.
 */
public final class VpnWorkerThread extends Thread {

    public volatile boolean running;

    public String socketPath;
    public ExecutorService executor;
    public ProxyVPNService service;

    public LocalServerSocket serverSocket;
    // The bound socket shares its descriptor with serverSocket; held so that finalizing it cannot
    // close the listener.
    public LocalSocket boundSocket;

    public String tag;

    /**
     * Returns false once running is cleared, and on any bind failure, leaving serverSocket
     * unchanged.
     */
    public final boolean bindSocket() {
        if(!this.running)
            return false;
        else {
            LocalSocket socket = new LocalSocket();
            try {
                socket.bind(new LocalSocketAddress(this.socketPath, LocalSocketAddress.Namespace.FILESYSTEM));
                this.serverSocket = new LocalServerSocket(socket.getFileDescriptor());
                this.boundSocket = socket;
                return true;
            } catch (Exception e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        return false;

    }


    @Override
    public void run() {
        try{
            // Delete the Unix socket file to clear the way
            new File(this.socketPath).delete();
        }catch (Exception e){

        }

        // Bind the server socket
        if(!this.bindSocket()) {
            return;
        }

        while(this.running){

            try {
                LocalSocket socket = this.serverSocket.accept();
                ActivityRunnable clientHandler = new ActivityRunnable(this, 25, socket);
                this.executor.execute(clientHandler);
            } catch (IOException | NullPointerException e) {
                Log.e(this.tag, "Error when accept socket", e);
                // Rebinds after an accept failure: the old listener is closed and its socket file
                // removed first, so that the path is free again. A failed rebind ends the thread,
                // as a failed first bind does.
                try {
                    this.serverSocket.close();
                    this.boundSocket.close();
                } catch (Exception ignored) {
                }
                new File(this.socketPath).delete();
                if (!this.bindSocket()) {
                    return;
                }
            }
        }
    }
}
