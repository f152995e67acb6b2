// Stand-in for the app's JNI helper net.melvono.tunneling.System (native exec and sendfd). exec runs
// a command line: the daemons of nativeLibraryDir (libtun2socks.so, libstunnel.so, libpdnsd.so,
// libpdnsd-ssr.so, libssr.so, libsoh.so) become their Java stand-ins (package nativedaemons) on
// threads in this process, with their own pids; "rm -rf", "kill -9 <pid>" and "pkill -9 <name>"
// become file deletion and stopping those stand-ins. sendfd passes a descriptor over a filesystem
// Unix socket as the native helper does.
package net.melvono.tunneling;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Arrays;

import nativedaemons.Daemon;
import nativedaemons.NativeLibraries;

public final class System {
    private System() {
    }

    /** Runs cmd (split on blanks) and returns its exit status: 0 once a daemon runs, 127 when unknown. */
    public static int exec(String cmd) {
        String[] words = cmd.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "rm":
                for (String arg : args) {
                    if (!arg.startsWith("-")) {
                        delete(new File(arg));
                    }
                }
                return 0;
            case "kill": {
                int status = 0;
                for (String arg : args) {
                    // Any option word such as -9 is skipped, so every signal acts as a stop here,
                    // unlike kill, which sends the signal that is named.
                    if (!arg.startsWith("-") && !Daemon.kill(Integer.parseInt(arg))) {
                        status = 1;
                    }
                }
                return status;
            }
            case "pkill":
                return Daemon.pkill(args[args.length - 1]) > 0 ? 0 : 1;
            default:
                Daemon daemon = NativeLibraries.create(new File(words[0]).getName());
                if (daemon == null) {
                    return 127;
                }
                return Daemon.launch(daemon, args);
        }
    }

    /** Sends one byte with fd as ancillary data to the socket at path: 0, or -1 on failure. */
    public static int sendfd(int fd, String path) {
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.fromFd(fd);
             LocalSocket socket = new LocalSocket()) {
            socket.connect(new LocalSocketAddress(path, LocalSocketAddress.Namespace.FILESYSTEM));
            socket.setFileDescriptorsForSend(new FileDescriptor[] {pfd.getFileDescriptor()});
            socket.getOutputStream().write(42);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static void delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
