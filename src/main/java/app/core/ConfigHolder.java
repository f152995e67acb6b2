/*
 * Holds the parsed parts of the last login reply, and the server the user picked, in static fields
 * shared across screens. status reads the reply's verdict; take fills the fields and puts the
 * encrypted reply into the caller's editor.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parts of the last login reply (live or cached) and the server the user picked.
 */
public final class ConfigHolder {
    /**
     * Null until take runs, and still null after it when the reply lacks that part.
     */
    public static JSONObject user;
    public static JSONObject settings;
    public static JSONArray plans;
    public static JSONArray services;
    public static JSONObject selectedServer;

    private ConfigHolder() {
    }

    /** A login reply's User Status lower-cased ("wrong" without a User); "ok" and "firstuse" let it in. */
    public static String status(JSONObject reply) {
        JSONObject user = reply.optJSONObject("User");
        // Example: {"User":{"Status":"OK"}} gives "ok"; a User without a Status gives "wrong".
        return user == null ? "wrong" : user.optString("Status", "Wrong").toLowerCase(Locale.ROOT);
    }

    /** Takes a login reply that lets the account in, and caches its text encrypted as CONNECTION_DATA. */
    public static void take(JSONObject reply, String text, SharedPreferences.Editor editor) {
        user = reply.optJSONObject("User");
        settings = reply.optJSONObject("Settings");
        plans = reply.optJSONArray("Plans");
        services = reply.optJSONArray("Services");
        try {
            // Only puts the value; the caller must apply or commit the editor. If encryption
            // fails, the cached reply is not updated, but the fields above already hold the new
            // reply.
            editor.putString("CONNECTION_DATA", AesStringCipher.encrypt(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
