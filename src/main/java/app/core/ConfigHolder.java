package app.core;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parts of the last login reply (live or cached) and the server the user picked.
 */
public final class ConfigHolder {
    public static JSONObject user;
    public static JSONObject settings;
    public static JSONArray plans;
    public static JSONArray services;
    public static JSONObject selectedServer;

    private ConfigHolder() {
    }
}
