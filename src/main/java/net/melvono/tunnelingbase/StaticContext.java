/*
 * Global holders for the server's last User, Services and Settings JSON, null until the splash
 * screen fills them.
 */
package net.melvono.tunnelingbase;

import org.json.JSONObject;

public class StaticContext {
    public static JSONObject User;
    public static JSONObject Services;
    public static JSONObject Settings;
}
