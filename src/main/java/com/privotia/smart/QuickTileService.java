package com.privotia.smart;

import android.content.Intent;
import android.service.quicksettings.TileService;

import com.privotia.smart.activities.SplashScreenActivity;

public class QuickTileService extends TileService {
    @Override
    public final void onClick() {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
        // service.
        intent.setFlags(268435456);
        startActivity(intent);
    }
}
