package activity.result;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Pairs a result contract with its callback, kept per key while the owner is started.
 */
public final class CallbackEntry {

    public final ActivityResultCallback contract;
    public final ActivityResultContract callback;

    public CallbackEntry(ActivityResultCallback contract, ActivityResultContract callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
