/*
 * Immutable row of the per-app list: an app's package name, display label and icon, all set once
 * in the constructor.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the per-app list.
 */
public final class AppEntry {
    public final String packageName;
    public final String label;
    public final Drawable icon;

    public AppEntry(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }
}
