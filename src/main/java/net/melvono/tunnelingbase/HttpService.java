/*
 * Static helpers for the screens' HTTP. Both getters return NetworkClient's single client, and the
 * auth request is built by NetworkClient.login against Constants.AuthUrl. getUserState and
 * performAction read the User status and the Settings links of the login reply.
 */
package net.melvono.tunnelingbase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.listeners2.NetworkClient;

import java.util.Locale;

import net.melvono.tunnelingbase.tools.Constants;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * The HTTP side of the screens: the client (NetworkClient's, for both the login and the profile
 * downloads), the login request and what its reply means, and the links named in the reply's Settings.
 */
public class HttpService {

    public static OkHttpClient getHttpClient() {
        return NetworkClient.client;
    }

    public static OkHttpClient getHttpClientClearText() {
        return NetworkClient.client;
    }

    /**
     * POST to the auth address with the credentials as a form; the reply holds User, Settings and
     * Services.
     */
    public static Request getAuthenticateRequest(Context context, String username, String password) {
        return NetworkClient.login(context, Constants.AuthUrl, username, password);
    }

    /**
     * 1 for a usable account (OK, FirstUse), 2 for an expired one, 0 for anything else (wrong
     * credentials).
     */
    public static int getUserState(JSONObject user) {
        // Lower-casing with Locale.ENGLISH makes the match ignore case. "FirstUse" gives 1 and
        // "Expired" gives 2, while a missing Status or "Locked" gives 0.
        String status = user.optString("Status").toLowerCase(Locale.ENGLISH);
        if (status.equals("ok") || status.equals("firstuse"))
            return 1;
        if (status.equals("expired"))
            return 2;
        return 0;
    }

    /**
     * Opens the link the Settings hold under key: Email as a mail to that address, every other key
     * (DirectCall holds a tel: link) as a view of it. Nothing happens for a missing key.
     */
    public static void performAction(Context context, String key) {
        // A null Settings and a missing key both yield an empty value, which returns early.
        String value = StaticContext.Settings == null ? "" : StaticContext.Settings.optString(key);
        if (value.isEmpty())
            return;

        // Only the Email key gets the mailto: prefix; every other value is parsed as a full URI.
        Intent intent = key.equals("Email")
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the exception is only printed and nothing opens.
            e.printStackTrace();
        }
    }
}
