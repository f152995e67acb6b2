package app.core;

public abstract class PlaceholdersKt {
    /**
     * For example, 3 gives "?,?,?". Zero or a negative count appends nothing.
     */
    public static final void appendPlaceholders(int i, StringBuilder sb) {
        for (int index = 0; index < i; index++) {
            sb.append("?");
            if (index < i - 1) {
                sb.append(",");
            }
        }
    }
}
