package com.privotia.smart.services;

import O7.t_2;

import app.listeners2.NetworkClient;

import java.util.TimerTask;

/**
 * One-shot task that logs in again. Within run(), only a thrown exception schedules the next
 * attempt.
 */
public final class WatchTask extends TimerTask{

    public final WatchGuard guard;

    public WatchTask(WatchGuard _guard) {
        this.guard = _guard;
    }

    @Override
    public final void run() {

        try{

            t_2 client = NetworkClient.client;
            WatchGuard.authenticate(this.guard, NetworkClient.bingUrl);

        }catch (Exception e){

            this.guard.rescheduleTimer();

        }

    }
}
