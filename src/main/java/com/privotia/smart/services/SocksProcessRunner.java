/*
 * Runs a ProcessRunnable built from the given arguments on a thread named "Thread-JSocksNative";
 * the thread is created here but not started. stop marks the runnable stopped, destroys its
 * process if there is one, then interrupts the thread and waits for it to end.
 */
package com.privotia.smart.services;

import app.triggers.ProcessRunnable;

public final class SocksProcessRunner {

    public final ProcessRunnable runner;

    public final Thread thread;

    public SocksProcessRunner(String ... args){
        this.runner = new ProcessRunnable(args);

        this.thread = new Thread(this.runner, "Thread-" + "JSocksNative");
    }


    public final void stop() {
        ProcessRunnable runnable = this.runner;
        if (runnable != null) {
            runnable.stopped = true;
            Process process = (Process) runnable.process;
            if (process != null) {
                process.destroy();
            }
        }

        Thread thread = this.thread;
        if (thread != null) {
            try {
                thread.interrupt();
                // join blocks until the thread ends; if that wait is interrupted, the interrupt
                // status is set again for the caller.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

    }

}
