package app.listeners;

import org.json.JSONObject;

import app.listeners2.NetworkClient;

import com.privotia.smart.activities.MainActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Downloads the profile at the server's ProfileUrl and, on success, runs StartWireguardCoroutine
 * on the main thread. It blocks on the download, so it runs off the main thread.
 */
public final class FetchProfileCoroutine implements Runnable {

    public final JSONObject serverInfo;

    public final MainActivity activity;

    public FetchProfileCoroutine(JSONObject jSONObject, MainActivity mainActivity) {
        this.serverInfo = jSONObject;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        String profile = null;
        try {
            OkHttpClient client = NetworkClient.getFallbackClient();
            // optString yields "" for a missing key, and that value still reaches the request
            // builder.
            String optString = this.serverInfo.optString("ProfileUrl");
            Request request = new Request.Builder().url(optString).build();
            ResponseBody body = client.newCall(request).execute().body();
            // A response without a body leaves the text null, which the check below treats as a
            // failure.
            profile = body != null ? body.string() : null;
        } catch (Exception e8) {
            // On an exception the text also stays null, so resetState runs here and again below.
            mainActivity.resetState();
        }
        if (profile == null) {
            mainActivity.resetState();
            return;
        }
        // The start step gets the text downloaded here.
        mainActivity.runOnUiThread(new StartWireguardCoroutine(mainActivity, profile));
    }
}
