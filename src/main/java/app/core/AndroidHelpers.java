/*
 * Moves between screens, opens links and keeps one app-wide progress dialog in a static field,
 * which postToUiThread replaces and CleanupTask(0) clears. Screen changes and dialog work are
 * posted with runOnUiThread, so callers on any thread can use them. startMainCoroutine guards the
 * move to the connected screen with the activity's redirecting flag, so the move launches once.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.listeners2.CleanupTask;
import app.listeners2.ConnectedRedirect;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Screen changes, links, the shared progress dialog and small lookups used across the app.
 */
public final class AndroidHelpers {
    /** The progress dialog shown by postToUiThread; CleanupTask(0) dismisses and clears it. */
    public static Dialog progressDialog;

    private AndroidHelpers() {
    }

    /** Opens the login screen as a new task and closes the caller. Safe from any thread. */
    public static void openLoginScreen(Activity activity) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login
            // screen does not return to an earlier screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        });
    }

    /** Opens the main screen and closes the caller. Safe from any thread. */
    public static void openMainScreen(Activity activity) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP drops any screens above an existing main screen instead of stacking a
            // second main screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        });
    }

    /** Opens the link stored under key in the reply's Settings; nothing happens when there is none. */
    public static void openConfigLink(Activity activity, String key) {
        if (ConfigHolder.settings == null) {
            return;
        }
        // optString gives "" for a missing key, and the check below treats that as no link.
        String url = ConfigHolder.settings.optString(key);
        if (!url.isEmpty()) {
            openLink(activity, url);
        }
    }

    /** Hands the link to any app that views it; a link no app can open is ignored. */
    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the modal progress dialog on the UI thread. */
    public static void postToUiThread(Activity activity) {
        activity.runOnUiThread(() -> {
            // The previous dialog is dismissed first, so only one is on screen; otherwise the
            // field would lose the older dialog and nothing could close it.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The dialog cannot be cancelled, so Back and outside taps leave it up until
            // resetOnUiThread.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            progressDialog = dialog;
            dialog.show();
        });
    }

    /** Dismisses the progress dialog on the UI thread. */
    public static void resetOnUiThread(Activity activity) {
        activity.runOnUiThread(new CleanupTask(0));
    }

    /** The service the user picked last, or "" before the first pick. */
    public static String getLastService(Context context) {
        return context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).getString("LAST_SERVICE", "");
    }

    /**
     * Returns the same value as getLastService.
     */
    public static String lastService(Context context) {
        return getLastService(context);
    }

    /** The flag drawable flag_&lt;gid&gt;, or flag_unknown for a missing or unknown gid. */
    public static Drawable loadFlagDrawable(Context context, String gid) {
        int id = 0;
        if (gid != null) {
            // Example: gid "DE" looks up flag_de. Locale.ROOT keeps the lower-casing the same in
            // every device language. getIdentifier returns 0 when no such drawable exists.
            id = context.getResources().getIdentifier("flag_" + gid.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
        }
        if (id == 0) {
            id = R.drawable.flag_unknown;
        }
        return ContextCompat.getDrawable(context, id);
    }

    /** Moves from the main screen to the connected screen once, on the main thread. */
    public static void startMainCoroutine(MainActivity activity) {
        // The flag is set before the launch, so a second call that arrives before the redirect
        // finishes returns here, and the screen change runs once.
        if (activity.redirecting) {
            return;
        }
        activity.redirecting = true;
        // Dispatchers.getMain runs ConnectedRedirect on the main thread.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new ConnectedRedirect(activity, null));
    }
}
