// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class l_2 {
    public DialogInterface.OnDismissListener O0;
    public Dialog W0;
}
