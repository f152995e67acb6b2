/*
 * Service that, on each start, schedules one login attempt a minute later on a new Timer. The
 * attempt reads the stored username and encrypted password from the APPDATA preferences and
 * decrypts the password. It then builds a login request for the given host and enqueues it with a
 * LoginCallback. WatchTask calls rescheduleTimer again if the attempt throws.
 */
package com.privotia.smart.services;

import app.core.PasswordCipher;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.listeners2.NetworkClient;

import callbacks.LoginCallback;

import java.util.Timer;

public class WatchGuard extends Service {

    public Timer timer = new Timer();

    public static void authenticate(WatchGuard self, String hostUrl){

        SharedPreferences sp = self.getSharedPreferences("APPDATA", MODE_PRIVATE);

        // Missing entries default to "", so the request is still built, with empty credentials.
        String usr = sp.getString("USERNAME", "");
        String pwd = PasswordCipher.decrypt(sp.getString("PASSWORD", ""));

        OkHttpClient apiClient = NetworkClient.getApiClient();
        Request loginRequest = NetworkClient.login(self, hostUrl, usr,  pwd);


        Call loginTask = apiClient.newCall(loginRequest);

        loginTask.enqueue(new LoginCallback(25, self));

    }


    public final void rescheduleTimer(){

        try{
            // A cancelled Timer cannot schedule again, hence the new one below; cancelling also
            // drops a task still waiting, so repeated starts leave only one pending attempt.
            this.timer.cancel();
        }catch(Exception e){

        }

        this.timer = new Timer();

        // The delay is 60000 ms, which is one minute, and the task runs once rather than
        // repeating.
        this.timer.schedule(new WatchTask(this), 60000);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.rescheduleTimer();

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then gets a null intent, which this method does not read.
        return START_STICKY;
    }

    /** The pending login goes with the service. */
    @Override
    public void onDestroy() {
        this.timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
