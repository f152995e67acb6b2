/*
 * Wraps a single private SharedPreferences file named by PREF_FILE with static typed getters and
 * setters, and builds a simple stored-login check on top of them. Each call looks the file up
 * again by name, so all methods see the same data. Writes go through apply, and reads fall back to
 * the caller's default when a key is absent. setLoggedIn stores the username as given and the
 * password after PasswordCipher.encrypt, and isLoggedIn then looks only at the username.
 */
package net.melvono.tunnelingbase.tools;

import app.core.PasswordCipher;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {


    /**
     * the pref file to use for storage
     */
    private static final String PREF_FILE = "PREF";

    /**
     * Shared key names for callers; nothing in this class reads or writes them itself.
     */
    public static final String CONNECTION_TIME = "connection_time";
    public static final String LAST_SEEN = "last_seen";
    public static final String CURRENT_SERVICE = "current_service";
    public static final String CURRENT_SERVER = "current_server";
    /**
     * used to set Shared Preference String values anywhere on the app
     *
     * @param context application context
     * @param key     index of value
     * @param value   string value to be stored
     */
    public static void setSharedPreferenceString(final Context context, String key, String value) {
        // MODE_PRIVATE limits the file to this app.
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once, so a following get returns the new value, and
        // writes to disk in the background without reporting failure.
        editor.apply();
    }

    /**
     * used to set Shared Preference int values anywhere on the app
     *
     * @param context application context
     * @param key     index of value
     * @param value   int value to be stored
     */
    public static void setSharedPreferenceInt(final Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * used to set Shared Preference boolean values anywhere on the app
     *
     * @param context application context
     * @param key     index of value
     * @param value   boolean value to be stored
     */
    public static void setSharedPreferenceBoolean(final Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * used to get Shared Preference string values anywhere on the app
     *
     * @param context      application context
     * @param key          index of value
     * @param defaultValue default value to be returned, typically an empty string
     * @return string value
     */
    public static String getSharedPreferenceString(final Context context, String key, String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        return sharedPref.getString(key, defaultValue);
    }

    /**
     * used to get Shared Preference int values anywhere on the app
     *
     * @param context      application context
     * @param key          index of value
     * @param defaultValue default value to be returned
     * @return integer value
     */
    public static int getSharedPreferenceInt(final Context context, String key, int defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // Same default and type rules as the string getter.
        return sharedPref.getInt(key, defaultValue);
    }

    /**
     * used to get Shared Preference boolean values anywhere on the app
     *
     * @param context      application context
     * @param key          index of value
     * @param defaultValue default value to be returned
     * @return boolean value
     */
    public static boolean getSharedPreferenceBoolean(final Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defaultValue);
    }



    /**
     * store the credential to do the auto login
     * @param context the current activity
     * @param u the username to be stored
     * @param p the password to be stored, sealed by PasswordCipher
     * @return always true
     */
    public static boolean setLoggedIn(final Context context, String u, String p) {
        // The two values are written by separate apply calls, so they are not saved as one atomic
        // change.
        setSharedPreferenceString(context, "USERNAME", u);
        setSharedPreferenceString(context, "PASSWORD", PasswordCipher.encrypt(p));
        return true;
    }

    /**
     * Logged in means only that a non-empty USERNAME is stored; the password is not read. For
     * example, after setLoggedIn(ctx, "a", "b") this returns true, while a missing key reads as ""
     * and returns false.
     */
    public static boolean isLoggedIn(final Context context) {
        return !SharedPreferenceHelper
                .getSharedPreferenceString(context, "USERNAME", "").equals("");
    }
}
