/*
 * Applies one of two bulk actions to the per-app list held by PerAppAdapter. Mode 0 fills
 * disabledPackages with every installed package that has a versionName, leaving out this app
 * itself. Any other mode empties the list. Both then save the list to the private APPDATA
 * preferences under DISABLED_APPS, with a comma after each entry, and have the adapter redraw.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;

import app.list.PerAppAdapter;

import java.util.ArrayList;
import java.util.List;

import runtime.KotlinIntrinsics;

public final class PerAppClickListener implements View.OnClickListener {
    public final int mode;
    public final PerAppAdapter adapter;

    @Override
    public final void onClick(View view) {
        // Serves as the loop index over installed packages in the first branch, and afterwards
        // holds a list size in both branches.
        int cachedSize;
        PerAppAdapter adapter = this.adapter;
        switch (this.mode) {
            case 0: {
                ArrayList<String> disabledApps = new ArrayList<>();
                Context context = adapter.context;
                // Flag 0 asks for no extra package details, since only the package name and
                // versionName are read below.
                List<PackageInfo> allApps = context.getPackageManager().getInstalledPackages(0);
                KotlinIntrinsics.checkNotNullExpressionValue("getInstalledPackages(...)", allApps);
                int appCount = allApps.size();
                cachedSize = 0;
                // Every installed app except this one is disabled
                while (cachedSize < appCount) {
                        PackageInfo packageInfo = allApps.get(cachedSize);
                        // Packages with a null versionName are skipped, and so is this app's own
                        // package, so it never ends up on the disabled list.
                        if (packageInfo.versionName != null && !KotlinIntrinsics.areEqual(packageInfo.packageName, context.getPackageName())) {
                            disabledApps.add(packageInfo.packageName);
                        }
                        cachedSize += 1;
                }
                // Replaces the adapter's list with a new object instead of refilling the old one.
                adapter.disabledPackages = disabledApps;
                StringBuilder disabledBuilder = new StringBuilder();
                    cachedSize = disabledApps.size();
                    int idx = 0;
                    while (idx < cachedSize) {
                            String appItem = disabledApps.get(idx);
                            disabledBuilder.append(appItem);
                            // A comma follows every entry, the last one included: two packages a
                            // and b are saved as "a,b,".
                            disabledBuilder.append(",");
                            idx += 1;
                    }
                String disabledStr = disabledBuilder.toString();
                SharedPreferences.Editor editor = context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putString("DISABLED_APPS", disabledStr);
                editor.apply();
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                // Cleared in place, so any other holder of this same list object also sees it
                // emptied.
                adapter.disabledPackages.clear();
                ArrayList<String> apps = adapter.disabledPackages;
                Context context = adapter.context;
                KotlinIntrinsics.checkNotNullParameter("mContext", context);
                KotlinIntrinsics.checkNotNullParameter("disabledPackages", apps);
                StringBuilder disabledBuilder = new StringBuilder();
                    cachedSize = apps.size();
                    int idx = 0;
                    while (idx < cachedSize) {
                            String appItem = apps.get(idx);
                            disabledBuilder.append(appItem);
                            disabledBuilder.append(",");
                            idx += 1;
                    }
                String disabledStr = disabledBuilder.toString();
                SharedPreferences.Editor editor = context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit();
                editor.putString("DISABLED_APPS", disabledStr);
                editor.apply();
                // Rebinds every row, because a bulk change affects all positions at once.
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public PerAppClickListener(PerAppAdapter perAppAdapter, int mode) {
        this.mode = mode;
        this.adapter = perAppAdapter;
    }
}
