// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package standin.material;

import drag.DragHelper;

/**
 * Kept out of com.google.android.material.bottomsheet so the real class is not shadowed.
 */
public class BottomSheetBehavior {
    public DragHelper K;
    public int J;

    public void B(int state) {
    }
}
