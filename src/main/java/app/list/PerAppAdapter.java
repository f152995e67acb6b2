/*
 * RecyclerView adapter with a search filter over installed apps. apps is the full list and
 * shownApps is the filtered view that rows read; the filter always searches apps and then swaps
 * shownApps. disabledPackages is the caller's list, changed in place by each check toggle and
 * written back to preferences whole.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppEntry;

import com.privotia.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The per-app list: one row per installed app, checked while the app goes through the tunnel.
 * Unchecking adds the package to disabledPackages, which is kept in APPDATA as DISABLED_APPS
 * ("a,b,"). The filter keeps the apps whose label or package contains the search text.
 */
public final class PerAppAdapter extends RecyclerView.Adapter<PerAppAdapter.Holder> implements Filterable {
    public final Context context;
    /**
     * Edited in place, so the list passed to the constructor sees every change.
     */
    public ArrayList<String> disabledPackages;
    public final List<AppEntry> apps;
    public List<AppEntry> shownApps;
    private Filter filter;

    public PerAppAdapter(Context context, List<AppEntry> apps, ArrayList<String> disabledPackages) {
        this.context = context;
        this.apps = apps;
        // Until a search runs, the shown list is the full list itself.
        this.shownApps = apps;
        this.disabledPackages = disabledPackages;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_perapp, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppEntry app = shownApps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.label);
        // The old listener is removed first; otherwise setChecked on a recycled row would fire it
        // and toggle the previous app's package.
        holder.check.setOnCheckedChangeListener(null);
        // Checked means the package is not in the disabled list.
        holder.check.setChecked(!disabledPackages.contains(app.packageName));
        holder.check.setOnCheckedChangeListener((button, checked) -> setEnabled(app.packageName, checked));
    }

    @Override
    public int getItemCount() {
        return shownApps.size();
    }

    /** Lets the app through the tunnel or keeps it out, and saves the list. */
    public void setEnabled(String packageName, boolean enabled) {
        // Removing first keeps one entry per package, so unchecking an app twice still stores it
        // once.
        disabledPackages.remove(packageName);
        if (!enabled) {
            disabledPackages.add(packageName);
        }
        // Example: disabled ["a", "b"] gives "a,b,"; an empty list gives "".
        String disabled = disabledPackages.stream().map(name -> name + ",").collect(Collectors.joining());
        // apply writes asynchronously, and each toggle rewrites the whole list.
        context.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).edit().putString("DISABLED_APPS", disabled).apply();
    }

    @Override
    public Filter getFilter() {
        // One filter, so a newer search text replaces a pending one.
        if (filter == null) {
            filter = newFilter();
        }
        return filter;
    }

    private Filter newFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or empty query becomes "", which every label contains, so clearing the
                // search shows all apps again.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<AppEntry> found = new ArrayList<>();
                // Runs on the filter's worker thread and reads only apps, so each narrowing of a
                // search starts again from the full list.
                for (AppEntry app : apps) {
                    if (app.label.toLowerCase(Locale.ROOT).contains(query)
                            || app.packageName.toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(app);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownApps = (List<AppEntry>) results.values;
                // publishResults runs on the UI thread, where the shown list can be swapped and
                // the rows redrawn.
                notifyDataSetChanged();
            }
        };
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CompoundButton check;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.rowAppIcon);
            label = view.findViewById(R.id.rowAppLabel);
            check = view.findViewById(R.id.rowAppCheck);
        }
    }
}
