package app.core;

public abstract class NullElementsKt {
    /**
     * Checks only the first count elements. A count larger than the array length throws an index error.
     */
    public static void checkElementsNotNull(int count, Object[] array) {
        for (int index = 0; index < count; index++) {
            if (array[index] == null) {
                throw new NullPointerException("at index " + index);
            }
        }
    }
}
