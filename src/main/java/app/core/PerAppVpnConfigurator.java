/*
 * Reads a comma-separated package list from the DISABLED_APPS preference and excludes each listed
 * package from the VpnService.Builder. It then excludes the app's own package. A failure for one
 * package is logged or ignored, so it does not stop the rest.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Per-App VPN configurator: keeps the apps listed in DISABLED_APPS, and this app itself, out of the VPN.
 */
public abstract class PerAppVpnConfigurator {
    public static void applyDisallowedApps(Context mContext, VpnService.Builder builder) {
        runtime.KotlinIntrinsics.checkNotNullParameter("mContext", mContext);
        runtime.KotlinIntrinsics.checkNotNullParameter("builder", builder);
        SharedPreferences preferences =
                mContext.getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
        // An unset preference gives the empty string, which splits into a single empty part that
        // the filter below drops.
        String disabledApps = preferences.getString("DISABLED_APPS", "");
        runtime.KotlinIntrinsics.checkNotNull(disabledApps);
        String[] splitValues = {","};
        Collection parts =
                kotlin.text.StringsKt.split(disabledApps, splitValues, false, 0);
        int size = parts.size();
        String[] entries =
                new String[size];
        parts.toArray(entries);
        List filteredApps = new ArrayList();

        // Empty parts from leading, trailing or doubled commas are dropped, so "a,,b" yields a and
        // b; parts are not trimmed.
        for (String app : entries) {
            if (!runtime.KotlinIntrinsics.areEqual(app, "")) {
                filteredApps.add(app);
            }
        }
        Iterator iterator = filteredApps.iterator();

        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            try {
                // addDisallowedApplication throws for a package that is not installed; the catch
                // logs the message and moves on to the next one.
                builder.addDisallowedApplication(packageName);
                Log.d(
                        "PerAppVPN",
                        "Disallowed: " + packageName);
            } catch (Exception e) {
                Log.d(
                        "PerAppVPN",
                        "Error Disallowing " + e.getMessage());
            }
        }

        try {
            // Runs after the list, so the app's own package is always attempted; any failure here
            // is ignored.
            builder.addDisallowedApplication(mContext.getPackageName());
        } catch (Exception ignored) {
        }
    }
}
