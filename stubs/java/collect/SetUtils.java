// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package collect;

import sets.IntSet;

public class SetUtils {
    public static IntSet build(IntSet builder) {
        return null;
    }
}
