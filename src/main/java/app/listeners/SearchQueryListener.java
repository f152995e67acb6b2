/*
 * Passes every change of the search text to the per-app adapter's filter, which does the matching.
 * Submitting the query does nothing more.
 */
package app.listeners;

import android.widget.SearchView;

import app.list.PerAppAdapter;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final PerAppAdapter adapter;

    public SearchQueryListener(PerAppAdapter perAppAdapter) {
        this.adapter = perAppAdapter;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        this.adapter.getFilter().filter(newText);
        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
