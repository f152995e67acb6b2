/*
 * Appends count question marks separated by commas, e.g. 3 gives "?,?,?"; zero or negative appends
 * nothing.
 */
package app.core;

public abstract class PlaceholdersKt {
    public static final void appendPlaceholders(int count, StringBuilder sb) {
        for (int index = 0; index < count; index++) {
            sb.append("?");
            if (index < count - 1) {
                sb.append(",");
            }
        }
    }
}
