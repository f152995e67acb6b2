package net.melvono.tunnelingbase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.melvono.tunnelingbase.tools.Constants;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * The HTTP side of the screens: the clients, the login request and what its reply means, and the
 * links named in the reply's Settings.
 */
public class HttpService {

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The profile downloads: plain http as well as old TLS servers.
     */
    private static final OkHttpClient httpClientClearText = httpClient.newBuilder()
            .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            .build();

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static OkHttpClient getHttpClientClearText() {
        return httpClientClearText;
    }

    /**
     * GET on the auth address with the credentials as query parameters; the reply holds User,
     * Settings and Services.
     */
    public static Request getAuthenticateRequest(Context context, String username, String password) {
        HttpUrl url = HttpUrl.get(Constants.AuthUrl).newBuilder()
                .addQueryParameter("username", username)
                .addQueryParameter("password", password)
                .build();
        return new Request.Builder().url(url).get().build();
    }

    /**
     * 1 for a usable account (OK, FirstUse), 2 for an expired one, 0 for anything else (wrong
     * credentials).
     */
    public static int getUserState(JSONObject user) {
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
        String value = StaticContext.Settings == null ? "" : StaticContext.Settings.optString(key);
        if (value.isEmpty())
            return;

        Intent intent = key.equals("Email")
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
