/*
 * TimerTask that makes one login attempt for its WatchGuard against NetworkClient.bingUrl.
 */
package com.privotia.smart.services;

import app.listeners2.NetworkClient;

import java.util.TimerTask;

public final class WatchTask extends TimerTask{

    public final WatchGuard guard;

    public WatchTask(WatchGuard guard) {
        this.guard = guard;
    }

    @Override
    public final void run() {

        try{

            WatchGuard.authenticate(this.guard, NetworkClient.bingUrl);

        }catch (Exception e){

            // Only a thrown exception schedules another attempt; failures that the enqueued call
            // reports to its callback do not reach this catch.
            this.guard.rescheduleTimer();

        }

    }
}
