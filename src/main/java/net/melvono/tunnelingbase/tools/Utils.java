/*
 * Builds a plain-text share of the app's download link and hands it to the system chooser.
 */
package net.melvono.tunnelingbase.tools;

import android.content.Context;
import android.content.Intent;

import net.melvono.tunnelingbase.StaticContext;

import org.json.JSONObject;

public class Utils {

    /**
     * offers the app's download link (Settings.AppUrl, else Config.json's General.AppUrl, else the
     * store page) to the apps that share text
     */
    public static void ShareApp(Context context) {
        // optString yields an empty string for a missing key, so emptiness marks each fallback
        // step. A missing Settings object also starts the chain from empty.
        String url = StaticContext.Settings == null ? "" : StaticContext.Settings.optString("AppUrl");
        JSONObject general = Constants.API_Object == null ? null : Constants.API_Object.optJSONObject("General");
        if (url.isEmpty() && general != null)
            url = general.optString("AppUrl");
        // Last resort is the store page built from this package name. The drawer test recognises
        // this case by its "id=" ending.
        if (url.isEmpty())
            url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }
}
