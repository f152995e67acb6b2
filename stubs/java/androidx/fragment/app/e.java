// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class e {
    public ViewGroup b;
    public View c;
    public Completion d;

    public static class Completion {
        public void d() {
        }
    }
}
