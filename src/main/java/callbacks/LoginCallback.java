/*
 * Handles the watchdog's periodic login reply. On HTTP 200 it reads the status and either stores
 * the reply through ConfigHolder.take or clears the cached reply. Whatever the outcome, the next
 * attempt is scheduled.
 */
package callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.ConfigHolder;

import com.privotia.smart.services.WatchGuard;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Reply to the watchdog's login. A good login refreshes the state holder and the cached reply; a
 * reply that no longer allows the account drops the cached reply, so it cannot start the app
 * offline. Each attempt schedules the next.
 */
public final class LoginCallback implements Callback {
    public final int kind;
    public final WatchGuard guard;

    public LoginCallback(int kind, WatchGuard guard) {
        this.kind = kind;
        this.guard = guard;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        guard.rescheduleTimer();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Any other code changes nothing, and the cached reply stays as it was.
            if (response.code() == 200) {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : "";
                JSONObject reply = new JSONObject(text);
                String status = ConfigHolder.status(reply);
                SharedPreferences.Editor editor = guard.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                if (status.equals("ok") || status.equals("firstuse")) {
                    ConfigHolder.take(reply, text, editor);
                } else {
                    // Storing null under a key removes that key from SharedPreferences.
                    editor.putString("CONNECTION_DATA", null);
                }
                // If an exception occurs before this line, such as for an unparsable body, the
                // preferences are left untouched.
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            response.close();
        }
        // This runs after the finally block on every path, including a thrown exception, so the
        // schedule never stops because of a bad reply.
        guard.rescheduleTimer();
    }
}
