package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesUtils {
    public static void putAppPreference(Context context, String key, String value) {
        runtime.KotlinIntrinsics.checkNotNullParameter("context", context);
        SharedPreferences appPrefs = context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor appEditor = appPrefs.edit();
        appEditor.putString(key, value);
        // apply() updates memory at once but writes to disk in the background, so a failure is not
        // reported.
        appEditor.apply();
    }
}
