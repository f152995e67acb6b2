/*
 * Stores one string in the private APPDATA preferences. apply() updates the in-memory values at
 * once and writes to disk in the background.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferencesUtils {
    public static void putAppPreference(Context context, String key, String value) {
        runtime.KotlinIntrinsics.checkNotNullParameter("context", context);
        SharedPreferences.Editor appEditor = context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
        appEditor.putString(key, value);
        appEditor.apply();
    }
}
