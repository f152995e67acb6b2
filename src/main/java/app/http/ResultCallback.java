/*
 * OkHttp callback whose methods run on an OkHttp thread, so every screen message is posted with
 * runOnUiThread. onResponse reads the whole body and parses it as an OpenVPN profile. It then
 * checks isConnecting, fills the credentials from APPDATA and hands the profile to
 * VpnProfileHelper.saveProfile.
 */
package app.http;

import app.core.PasswordCipher;
import android.content.Context;
import android.content.SharedPreferences;

import app.listeners.ConnectionStateRunnable;
import app.vpn.profiles.VpnProfileHelper;

import com.privotia.smart.R;
import com.privotia.smart.activities.MainActivity;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives the OpenVPN profile download of the main screen. A failed download, a reply other than
 * 200 and a profile the parser rejects each show their message (ConnectionStateRunnable 2, 3, 4);
 * a good profile gets the stored credentials and is saved and started, unless the user cancelled
 * the connect meanwhile.
 */
public final class ResultCallback implements Callback {
    public final int kind;
    public final MainActivity activity;

    public ResultCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new ConnectionStateRunnable(activity, 2));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String text;
        // try-with-resources closes the body on every path, including the early return for a bad
        // status.
        try (ResponseBody body = response.body()) {
            if (response.code() != 200 || body == null) {
                activity.runOnUiThread(new ConnectionStateRunnable(activity, 3));
                return;
            }
            // string() reads the whole reply; a read error lands in the catch below and shows the
            // same message as a failed request.
            text = body.string();
        } catch (IOException e) {
            activity.runOnUiThread(new ConnectionStateRunnable(activity, 2));
            return;
        }
        VpnProfile profile;
        try {
            ConfigParser parser = new ConfigParser();
            parser.parseConfig(new StringReader(text));
            profile = parser.convertProfile();
        } catch (ConfigParser.ConfigParseError | IOException e) {
            activity.runOnUiThread(new ConnectionStateRunnable(activity, 4));
            return;
        }
        // A connect the user cancelled while its profile was downloading starts nothing.
        if (!activity.isConnecting) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
        // USERNAME and PASSWORD default to "", so a missing login gives empty values rather than
        // null; PasswordCipher.decrypt also turns an unreadable value into "".
        profile.mUsername = sp.getString("USERNAME", "");
        profile.mPassword = PasswordCipher.decrypt(sp.getString("PASSWORD", ""));
        // The profile is stored under the app name.
        VpnProfileHelper.INSTANCE.saveProfile(activity, activity.getString(R.string.app_name), profile);
    }
}
