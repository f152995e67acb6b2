/*
 * Runs one job, chosen by kind, on whatever thread executes it. It gathers the installed apps and
 * the saved exclusion list there. It then posts the view wiring to the UI thread of the given
 * activity.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AndroidHelpers;
import app.list.PerAppAdapter;
import app.listeners.PerAppClickListener;
import app.listeners.SearchQueryListener;
import app.model.AppEntry;

import com.privotia.smart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Kind 21 fills the per-app screen: it loads the installed apps and DISABLED_APPS off the main
 * thread, then on the UI thread sets the PerAppAdapter, wires the search field and the
 * "exclude all" / "include all" buttons, and dismisses the progress dialog.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int kind;
    /**
     * For kind 21 this must be the RecyclerView that receives the list. It is cast without a
     * check.
     */
    public final Object target;

    public ActivityRunnable(Activity activity, int kind, Object target) {
        this.activity = activity;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind != 21) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) target;
        PackageManager pm = activity.getPackageManager();
        List<AppEntry> apps = new ArrayList<>();
        // The same apps that "exclude all" covers: every package with a versionName but this one.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Skipping the app's own package means it never shows as a row and so can never be
            // written to DISABLED_APPS.
            if (info.versionName == null || info.packageName.equals(activity.getPackageName())) {
                continue;
            }
            // Without applicationInfo the row falls back to the package name as its label and gets
            // no icon.
            String label = info.applicationInfo != null ? info.applicationInfo.loadLabel(pm).toString() : info.packageName;
            apps.add(new AppEntry(info.packageName, label, info.applicationInfo != null ? info.applicationInfo.loadIcon(pm) : null));
        }
        // Comparing Locale.ROOT lower-cased labels sorts case-insensitively: "mail" before "maps"
        // before "notes".
        apps.sort((a, b) -> a.label.toLowerCase(Locale.ROOT).compareTo(b.label.toLowerCase(Locale.ROOT)));
        // The stored list is comma-separated with a trailing comma. "a,b," splits to [a, b], while
        // an empty preference splits to one empty string, which the next line removes.
        ArrayList<String> disabled = new ArrayList<>(Arrays.asList(activity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).getString("DISABLED_APPS", "").split(",")));
        disabled.removeIf(String::isEmpty);
        // Views may only be touched on the UI thread, so the adapter and listeners are created
        // there. apps and disabled are not changed after this point.
        activity.runOnUiThread(() -> {
            PerAppAdapter adapter = new PerAppAdapter(activity, apps, disabled);
            recyclerView.setAdapter(adapter);
            ((SearchView) activity.findViewById(R.id.perAppSearchView)).setOnQueryTextListener(new SearchQueryListener(adapter));
            activity.findViewById(R.id.excludeAllButton).setOnClickListener(new PerAppClickListener(adapter, 0));
            activity.findViewById(R.id.includeAllButton).setOnClickListener(new PerAppClickListener(adapter, 1));
            // Runs after the wiring, so the dialog stays up until the list and buttons are ready.
            AndroidHelpers.resetOnUiThread(activity);
        });
    }
}
