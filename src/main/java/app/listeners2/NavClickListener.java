/*
 * Click handler whose mode picks a navigation target. Modes 0 to 2 start the password, plans and
 * per-app screens, and modes 3 to 5 open links looked up by config key. Any other mode logs out by
 * blanking the stored username and password and then opening the login screen.
 */
package app.listeners2;

import app.core.AndroidHelpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.privotia.smart.activities.ChangePasswordActivity;
import com.privotia.smart.activities.PerAppActivity;
import com.privotia.smart.activities.PlansActivity;

import app.base.BaseActivity;

public final class NavClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseActivity activity;

    public NavClickListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, PlansActivity.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, PerAppActivity.class));
                return;
            case 3:
                // Passes a config key name rather than a URL to openConfigLink.
                AndroidHelpers.openConfigLink(activity, "WebsiteUrl");
                return;
            case 4:
                AndroidHelpers.openConfigLink(activity, "SupportUrl");
                return;
            case 5:
                AndroidHelpers.openConfigLink(activity, "TelegramUrl");
                return;
            default:
                // Each apply() updates memory at once and writes to disk later, so the login screen
                // sees the cleared values.
                SharedPreferences.Editor usernameEditor = activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                // The key gets a blank string rather than being removed, so readers get an empty
                // value instead of their own default.
                usernameEditor.putString("USERNAME", "");
                usernameEditor.apply();
                // A second editor on the same APPDATA file, so the two apply calls take effect one
                // after the other.
                SharedPreferences.Editor passwordEditor = activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                passwordEditor.putString("PASSWORD", "");
                passwordEditor.apply();
                AndroidHelpers.openLoginScreen(activity);
        }
    }
}
