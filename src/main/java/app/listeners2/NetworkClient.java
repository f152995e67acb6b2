/*
 * Resolves the backend's login URLs and builds login requests for one shared OkHttp client.
 * loadUrls fills each URL through setting(), which lets a system property named after the string
 * resource override the bundled value. login() then builds the POST that callers enqueue on the
 * client.
 */
package app.listeners2;

import android.content.Context;

import com.privotia.smart.Application;
import com.privotia.smart.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The backend's login addresses and the HTTP client. googleUrl is the primary login URL and
 * bingUrl the fallback; SplashBridge tells them apart by host alone, so their hosts must differ.
 * Both stay null until loadUrls fills them; tests may assign them directly.
 */
public final class NetworkClient {

    public static String googleUrl;
    public static String bingUrl;

    /** One client serves both the login and the other requests. */
    public static final OkHttpClient client = new OkHttpClient();

    /** Fills the URLs that are still unset from their setting (res/values/strings_backend.xml). */
    public static void loadUrls() {
        if (googleUrl == null) {
            googleUrl = setting(R.string.backend_primary_url);
        }
        if (bingUrl == null) {
            bingUrl = setting(R.string.backend_fallback_url);
        }
    }

    /** A string setting: the system property named like the resource when given, else the resource. */
    public static String setting(int resId) {
        Context context = Application.getAppContext();
        // The property key is the resource's entry name, so for R.string.backend_primary_url it is
        // "backend_primary_url". An absent or empty property falls back to the string resource.
        String value = System.getProperty(context.getResources().getResourceEntryName(resId));
        return value != null && !value.isEmpty() ? value : context.getString(resId);
    }

    public static OkHttpClient getApiClient() {
        return client;
    }

    public static OkHttpClient getFallbackClient() {
        return client;
    }

    /** POST to the login URL with the credentials as form fields, so that they stay out of the URL. */
    public static Request login(Context context, String url, String username, String password) {
        // FormBody sends the fields form-url-encoded in the request body. Characters such as & or
        // = in a password are therefore escaped rather than splitting the fields.
        FormBody credentials = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        return new Request.Builder().url(url).post(credentials).build();
    }
}
