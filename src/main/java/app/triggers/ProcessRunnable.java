/*
 * Starts a native program, pumps its two output streams on separate threads and waits for it to
 * end. It cooperates with a stopper that sets stopped, destroys the process and interrupts the
 * waiting thread.
 */
package app.triggers;

import com.privotia.smart.services.StreamPumper;

import java.util.concurrent.TimeUnit;

/**
 * Runs one native program from its command line and copies its stdout and stderr to the log
 * (StreamPumper 0 and 1) until it ends. SocksProcessRunner.stop() sets stopped and destroys it.
 */
public final class ProcessRunnable implements Runnable {
    public final String[] args;
    public volatile Object process;
    public volatile boolean stopped;

    public ProcessRunnable(String... args) {
        this.args = args;
    }

    @Override
    public final void run() {
        // stopped is checked before the start and again just after it, because stop() can run in
        // between. A process started after stop() found none is destroyed right here.
        if (stopped) {
            return;
        }
        try {
            Process started = new ProcessBuilder(args).start();
            process = started;
            if (stopped) {
                started.destroy();
                return;
            }
            Thread out = new Thread(new StreamPumper(this, 0), "StreamPumper-out");
            Thread err = new Thread(new StreamPumper(this, 1), "StreamPumper-err");
            out.start();
            err.start();
            try {
                started.waitFor();
            } catch (InterruptedException e) {
                // stop() destroyed the process and interrupts this wait; the process is waited for
                // once more so that stop() returns after it has gone (and freed its port).
                if (!started.waitFor(2, TimeUnit.SECONDS)) {
                    started.destroyForcibly().waitFor();
                }
                return;
            }
            // The pumpers are joined so that run ends only after all output has been copied.
            out.join();
            err.join();
        } catch (InterruptedException e) {
            // Interrupted again while waiting for the destroyed process.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
