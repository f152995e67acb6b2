/*
 * Copies one stream of a ProcessRunnable's process to standard output line by line. Type 0 reads
 * the process's standard output, and any other value reads its error stream. Reading goes on until
 * the end of the stream, and then the reader is closed. Any exception is printed and ends the run.
 */
package com.privotia.smart.services;

import app.triggers.ProcessRunnable;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class StreamPumper implements Runnable {
    public final int streamType;
    public final ProcessRunnable runner;

    public StreamPumper(ProcessRunnable runner, int streamType){
        super();
        this.streamType = streamType;
        this.runner = runner;
    }

    @Override
    public final void run() {
        switch(this.streamType){
            case 0:
                final ProcessRunnable outRunner = this.runner;

                try {
                    // With a null process, null reaches the InputStreamReader constructor, which
                    // throws NullPointerException; the catch below prints it, and nothing is read.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(outRunner.process != null ? ((Process) outRunner.process).getInputStream(): null));
                    while (true) {
                        String line;
                        // readLine returns null only at end of stream, once the process closes its
                        // output, so this loop lasts as long as the process writes.
                        if ((line = reader.readLine()) != null) {
                            System.out.println(line);
                            continue;
                        }

                        reader.close();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This return keeps case 0 from falling through into the error-stream reader
                    // below.
                    return;
                }

            // Every streamType other than 0, such as 1 or -1, reads the error stream.
            default:
                final ProcessRunnable errRunner = this.runner;

                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(errRunner.process != null ? ((Process) errRunner.process).getErrorStream() : null));
                    while (true) {
                        String line;
                        if ((line = reader.readLine()) != null) {
                            System.out.println(line);
                            continue;
                        }

                        reader.close();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }
}
