package com.privotia.smart;

import android.content.Intent;
import android.service.quicksettings.TileService;

import com.privotia.smart.activities.SplashScreenActivity;

public class QuickTileService extends TileService {
    @Override
    public final void onClick() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
