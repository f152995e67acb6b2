package app.core;

public abstract class NullElementsKt {
    /**
     * Checks only the first i elements. An i larger than the array length throws an index error.
     */
    public static void checkElementsNotNull(int i, Object[] array) {
        for (int index = 0; index < i; index++) {
            if (array[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
    }
}
