/*
 * Supplies the null checks, equality, string joining and lateinit failures that Kotlin-compiled
 * callers invoke. Each check returns silently for a non-null value. Otherwise it throws, with a
 * message built from the name passed first.
 */
package runtime;

import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

/**
 * The null checks and small helpers that compiled Kotlin code calls. Unlike Kotlin's own
 * Intrinsics, the name comes first: (name, value).
 */
public final class KotlinIntrinsics {
    private KotlinIntrinsics() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /**
     * Alias with the same argument order, so both spellings produce the same exception message.
     */
    public static void checkParameterNotNull(String name, Object value) {
        checkNotNullParameter(name, value);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Same as checkNotNullExpressionValue under a second name.
     */
    public static void checkExpressionNotNull(String expression, Object value) {
        checkNotNullExpressionValue(expression, value);
    }

    /**
     * Null-safe: two nulls are equal, and a single null never equals a non-null value.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static String stringPlus(String self, Object other) {
        // Java concatenation turns a null on either side into the text "null", so ("a", null)
        // gives "anull".
        return self + other;
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        // For a property named token the message reads "lateinit property token has not been
        // initialized".
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitialized(String propertyName) {
        throwUninitializedPropertyAccessException(propertyName);
    }
}
