/*
 * Throws NullPointerException with a fixed message when value is null; otherwise returns normally.
 */
package app.core;

public abstract class ProvidesKt {
    public static void checkNotNullReturn(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
