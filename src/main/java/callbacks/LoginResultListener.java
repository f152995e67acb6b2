/*
 * Turns the login screen's reply into screen actions. Network callbacks arrive off the UI thread,
 * so every screen change is posted with runOnUiThread. The body is read and parsed here, and
 * handleReply then runs on the UI thread to fill ConfigHolder, store preferences or pick the
 * dialog that fits the status.
 */
package callbacks;

import app.core.PasswordCipher;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.AndroidHelpers;
import app.core.ConfigHolder;
import app.core.DialogsKt;
import app.listeners.LoginClickListener;
import app.listeners2.NetworkClient;

import com.privotia.smart.activities.LoginActivity;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Reply to the login screen's request. A good login stores the session credentials, fills the
 * state holder, caches the reply and opens the main screen; every other outcome shows a dialog.
 */
public final class LoginResultListener implements Callback {
    public final int kind;
    public final LoginActivity activity;

    public LoginResultListener(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LoginActivity screen = this.activity;
        AndroidHelpers.resetOnUiThread(screen);
        // String.valueOf turns an unset primary URL into "null", which HttpUrl.parse rejects. With
        // no primary URL, no retry happens.
        HttpUrl primary = HttpUrl.parse(String.valueOf(NetworkClient.googleUrl));
        // A failure on the primary host is retried once on the fallback URL.
        if (primary != null && Objects.equals(call.request().url().host(), primary.host())) {
            // The fallback URL's host differs from the primary's, so a failure there falls through
            // to the dialog below, which limits the retry to one.
            screen.runOnUiThread(() -> screen.attemptLogin(NetworkClient.bingUrl));
            return;
        }
        screen.runOnUiThread(() -> DialogsKt.showTwoButtonDialog(screen, "Unable to connect to the server", "Retry", new LoginClickListener(screen, 3), "Close", null));
    }

    @Override
    public void onResponse(Call call, Response response) {
        LoginActivity screen = this.activity;
        AndroidHelpers.resetOnUiThread(screen);
        String text;
        JSONObject reply;
        try {
            // A non-200 code takes the same path as an unparsable body and shows the
            // invalid-response dialog rather than a status dialog.
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            text = body != null ? body.string() : "";
            reply = new JSONObject(text);
        } catch (Exception e) {
            screen.runOnUiThread(() -> DialogsKt.showTwoButtonDialog(screen, "Invalid server response", "Retry", new LoginClickListener(screen, 3), "Close", null));
            return;
        } finally {
            // The body is read in full as a string before the response is closed here, which
            // happens on every path.
            response.close();
        }
        screen.runOnUiThread(() -> handleReply(screen, text, reply));
    }

    private static void handleReply(LoginActivity screen, String text, JSONObject reply) {
        // These are set before the status is checked, so they are filled for every status,
        // including expired and locked.
        ConfigHolder.user = reply.optJSONObject("User");
        ConfigHolder.settings = reply.optJSONObject("Settings");
        ConfigHolder.plans = reply.optJSONArray("Plans");
        switch (ConfigHolder.status(reply)) {
            case "ok":
            case "firstuse": {
                // The username is lower-cased with Locale.ROOT, so "Alice" is stored as "alice".
                // The password keeps its case.
                String username = screen.txtUsername.getText().toString().toLowerCase(Locale.ROOT);
                String password = screen.txtPassword.getText().toString();
                SharedPreferences.Editor editor = screen.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putString("USERNAME", username);
                editor.putString("PASSWORD", PasswordCipher.encrypt(password));
                if (screen.rememberMeCheckBox.isChecked()) {
                    editor.putString("_USERNAME", username);
                    editor.putString("_PASSWORD", PasswordCipher.encrypt(password));
                }
                // take() receives the same editor before the single apply, so whatever it puts
                // there is saved together with the credentials.
                ConfigHolder.take(reply, text, editor);
                editor.apply();
                AndroidHelpers.openMainScreen(screen);
                return;
            }
            case "expired":
                DialogsKt.showTwoButtonDialog(screen, "Your account has expired", "Buy a plan", new LoginClickListener(screen, 4), "Close", null);
                return;
            case "locked":
                DialogsKt.showTwoButtonDialog(screen, "Your account is locked", "More info", new LoginClickListener(screen, 5), "Close", null);
                return;
            // Every status other than the four handled above lands here.
            default:
                DialogsKt.showAlert(screen, "Wrong username or password", "OK", null);
        }
    }
}
