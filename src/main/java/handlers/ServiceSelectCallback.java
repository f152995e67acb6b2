/*
 * Stores the picked service and closes the picker with RESULT_OK, so the screen that opened it can
 * act on the choice.
 */
package handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.ConfigHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 16: the service picker's choice. Saves the service as LAST_SERVICE and returns RESULT_OK.
 * When the service changed, the current server is cleared, so the main screen picks one of the
 * new service's servers.
 */
public final class ServiceSelectCallback implements Function1<String, Unit> {
    public final int kind;
    public final Activity activity;

    public ServiceSelectCallback(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Unit invoke(String name) {
        SharedPreferences prefs = activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
        // With no saved service, getString returns null and the names differ, so the first pick
        // also clears the server. Picking the same name again keeps the server.
        if (!name.equals(prefs.getString("LAST_SERVICE", null))) {
            ConfigHolder.selectedServer = null;
        }
        prefs.edit().putString("LAST_SERVICE", name).apply();
        // setResult comes before finish so that the result reaches the opener.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return Unit.INSTANCE;
    }
}
