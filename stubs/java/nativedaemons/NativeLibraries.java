// Stand-in for the native programs the APK ships in nativeLibraryDir. install(dir) writes one
// executable launcher per program name into dir (libsoh.so and the others); a launcher starts a
// child JVM running main() here, which runs the Java stand-in of that name until the process is
// killed. The app starts libsoh.so as a real child process (ProcessRunnable -> ProcessBuilder), so
// a host running the app here sets ApplicationInfo.nativeLibraryDir to a directory made with
// install(). The other programs are started through net.melvono.tunneling.System.exec, which runs
// their stand-ins on threads in the app's own process; their launchers exist for completeness.
package nativedaemons;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class NativeLibraries {
    public static final String[] NAMES = {
            "libtun2socks.so", "libstunnel.so", "libpdnsd.so", "libpdnsd-ssr.so", "libssr.so", "libsoh.so"
    };

    private NativeLibraries() {
    }

    /** Writes the launchers into dir and returns it. */
    public static File install(File dir) throws IOException {
        dir.mkdirs();
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        String classPath = classPath();
        for (String name : NAMES) {
            File launcher = new File(dir, name);
            String script = "#!/bin/sh\nexec '" + java + "' -Xshare:auto -XX:TieredStopAtLevel=1 -cp '" + classPath
                    + "' " + NativeLibraries.class.getName() + " " + name + " \"$@\"\n";
            Files.write(launcher.toPath(), script.getBytes(StandardCharsets.UTF_8));
            launcher.setExecutable(true);
        }
        return dir;
    }

    /** The class path root holding these stand-ins, or the running JVM's class path. */
    private static String classPath() {
        URL url = NativeLibraries.class.getResource("/" + NativeLibraries.class.getName().replace('.', '/') + ".class");
        if (url != null && url.getProtocol().equals("file")) {
            String path = url.getPath();
            return path.substring(0, path.length() - (NativeLibraries.class.getName().length() + ".class".length()));
        }
        return System.getProperty("java.class.path");
    }

    /** The in-process stand-in for a program name, or null for an unknown program. */
    public static Daemon create(String name) {
        switch (name) {
            case "libtun2socks.so":
                return new Tun2socks();
            case "libstunnel.so":
                return new Stunnel();
            case "libpdnsd.so":
            case "libpdnsd-ssr.so":
                return new Pdnsd(name);
            case "libssr.so":
                return new Ssr();
            case "libsoh.so":
                return new Soh();
            default:
                return null;
        }
    }

    /** Child process entry: args[0] is the program name, the rest its command line. */
    public static void main(String[] args) throws Exception {
        Daemon daemon = create(args[0]);
        if (daemon == null) {
            System.exit(127);
        }
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        int status = Daemon.launch(daemon, rest);
        if (status != 0) {
            System.exit(status);
        }
        // A stand-in must not outlive the process that started it (a test JVM does not kill its
        // children on exit), so it ends with its parent.
        java.util.Optional<ProcessHandle> parent = ProcessHandle.current().parent();
        while (parent.isPresent() && parent.get().isAlive()) {
            Thread.sleep(500);
        }
        System.exit(0);
    }
}
