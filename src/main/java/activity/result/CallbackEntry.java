package activity.result;

import androidx.fragment.app.C_2;

/**
 * Pairs a result contract with its callback, kept per key while the owner is started.
 */
public final class CallbackEntry {

    public final ResultCallback contract;
    public final C_2 callback;

    public CallbackEntry(ResultCallback contract, C_2 callback) {
        this.contract = contract;
        this.callback = callback;
    }
}
