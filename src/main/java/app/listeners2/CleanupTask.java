/*
 * A Runnable whose mode picks one action: 0 dismisses and clears the shared progress dialog, 1
 * does nothing, and 2 starts the network watcher.
 */
package app.listeners2;

import app.core.AndroidHelpers;

import android.app.Dialog;

import com.privotia.smart.services.NetworkWatcher;

public final class CleanupTask implements Runnable {
    public final int mode;

    public CleanupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 0, 1 or 2 falls through and does nothing.
        switch (mode) {
            case 0:
                Dialog dialog = AndroidHelpers.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The field is cleared even when it was already null, so later code never finds a
                // stale dialog.
                AndroidHelpers.progressDialog = null;
                return;
            case 1:
                // Nothing to do.
                return;
            case 2:
                NetworkWatcher.startWatcher();
                return;
        }
    }
}
