package com.privotia.smart.services;

import android.app.Service;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.IBinder;

/**
 * Started with mode and config extras keyed by WireguardKeys. Bound clients get the service
 * through WireguardBinder.
 */
public class WireguardService extends Service {

    public final WireguardBinder binder = new WireguardBinder(this);

    @Override
    public int onStartCommand(Intent incomingIntent, int flags, int startId) {

        // A sticky restart delivers a null intent, and such starts skip all mode handling.
        if(incomingIntent != null && incomingIntent.getExtras() != null){

            BaseBundle extras = incomingIntent.getExtras();

            // A missing mode counts as disconnect, and a missing config becomes an empty string,
            // never null.
            String mode = extras.getString(WireguardKeys.modeKey, WireguardKeys.modeDisconnect);

            if(mode.equals(WireguardKeys.modeConnect)){

                String cfg = extras.getString(WireguardKeys.configKey, "");

                if(!cfg.equals("")){

                }

            }else {

                if (mode.equals(WireguardKeys.modeDisconnect)) {

                }

            }

        }


        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

}
