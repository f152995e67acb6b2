/*
 * Fills the navigation drawer for an activity. It shows the username from the private APPDATA
 * preferences, attaches a click listener to each entry, and binds a switch to the ENABLE_KS
 * preference. It also shows expiry text from ConfigHolder.settings and a fixed version label.
 * Finally it calls NetworkClient.getFallbackClient and discards the result.
 */
package app.core;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.privotia.smart.R;

import org.json.JSONObject;

import app.listeners.ItemClickListener;
import app.listeners2.NavClickListener;
import app.listeners2.NetworkClient;
import app.listeners2.PrefToggleListener;

/**
 * Binds the navigation drawer's texts, entry click listeners and toggle.
 */
public abstract class NavigationDrawerBinder {
    public static void bindDrawerMenu(app.base.BaseActivity activity, NavigationView navigationView) {
        TextView username = navigationView.findViewById(R.id.screen_navigation_identifier);
        // Each optional entry is null-checked, so a layout without that view skips it instead of
        // crashing; a missing USERNAME shows _unknown.
        if (username != null)
            username.setText(activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE)
                    .getString("USERNAME", "_unknown"));

        TextView changePassword = navigationView.findViewById(R.id.screen_navigation_entry_dashboard);
        // Each NavClickListener gets the activity and its own index from 0 to 6. Renumbering or
        // reordering these lines changes which index each view passes.
        if (changePassword != null) changePassword.setOnClickListener(new NavClickListener(activity, 0));

        TextView plans = navigationView.findViewById(R.id.screen_navigation_entry_sessions_4);
        if (plans != null) plans.setOnClickListener(new NavClickListener(activity, 1));

        TextView perApp = navigationView.findViewById(R.id.screen_navigation_entry_sessions_3);
        if (perApp != null) perApp.setOnClickListener(new NavClickListener(activity, 2));

        TextView share = navigationView.findViewById(R.id.screen_navigation_entry_sessions_1);
        // This entry alone uses ItemClickListener with 2 and is not given the activity.
        if (share != null) share.setOnClickListener(new ItemClickListener(2));

        TextView website = navigationView.findViewById(R.id.screen_navigation_entry_sessions);
        if (website != null) website.setOnClickListener(new NavClickListener(activity, 3));

        TextView support = navigationView.findViewById(R.id.screen_navigation_entry_sessions_2);
        if (support != null) support.setOnClickListener(new NavClickListener(activity, 4));

        TextView telegram = navigationView.findViewById(R.id.screen_navigation_entry_rate);
        if (telegram != null) telegram.setOnClickListener(new NavClickListener(activity, 5));

        TextView logout = navigationView.findViewById(R.id.screen_navigation_entry_help);
        if (logout != null) logout.setOnClickListener(new NavClickListener(activity, 6));

        // Any exception in this block is swallowed, including the NullPointerException thrown when
        // the switch is absent, so the rest of the drawer still binds.
        try {
            SwitchCompat switcher = navigationView.findViewById(R.id.screen_navigation_entry_switch);
            switcher.setChecked(
                    activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).getBoolean("ENABLE_KS", false));
            // The switch's state is set before the listener is attached, so the initial setChecked
            // does not reach PrefToggleListener.
            switcher.setOnCheckedChangeListener(new PrefToggleListener(activity));
        } catch (Exception e) {
        }

        // Unlike the entries above, the views from here down are not null-checked, so a layout
        // missing one of them throws.
        TextView expireDays = navigationView.findViewById(R.id.screen_navigation_figure_counter);
        JSONObject config = ConfigHolder.settings;
        // When settings are loaded, a missing ExpireAt key shows "0 Days".
        expireDays.setText(String.valueOf(config != null ? Integer.valueOf(config.optInt("ExpireAt", 0)) : null) + " Days");
        TextView expireDate = navigationView.findViewById(R.id.screen_navigation_glyph_tag);
        JSONObject dateConfig = ConfigHolder.settings;
        // When settings are loaded, a missing ExpireDate key shows "Not Available".
        expireDate.setText(String.valueOf(dateConfig != null ? dateConfig.optString("ExpireDate", "Not Available") : null));

        TextView version = navigationView.findViewById(R.id.screen_navigation_prefix_icon);
        version.setText("2.7.1");

        NetworkClient.getFallbackClient();
    }
}
