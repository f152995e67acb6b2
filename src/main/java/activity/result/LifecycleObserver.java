/*
 * Reacts to lifecycle events for one key in a shared registry. On start it stores a callback entry
 * under the key, then delivers any result that waited while none was stored. An already parsed
 * result goes first; a raw ActivityResult is then passed through callback.a with its data and
 * code, and the output goes to the handler. On stop the entry is removed, and on destroy the
 * registry's e is called with the key.
 */
package activity.result;

import handlers.ResultHandler;

import Q2.G2_2;

import android.os.Bundle;

import androidx.activity.l_2;
import androidx.fragment.app.C_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.t_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LifecycleObserver implements r_2 {

    public final l_2 registry;
    public final String key;
    public final ResultHandler contract;
    public final C_2 callback;

    public LifecycleObserver(l_2 registry, String key, ResultHandler contract, C_2 callback) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public final void j(t_2 source, n_2 event) {

        l_2 registry = this.registry;

        String key = this.key;
        ResultHandler contract = this.contract;
        C_2 callback = this.callback;
        Map callbacks = registry.e;
        if (n_2.ON_START == event) {
            // The entry is stored before the waiting results are drained, so it is in place by the
            // time they are delivered.
            callbacks.put(key, new CallbackEntry(contract, callback));
            LinkedHashMap parsedResults = registry.f;
            if (parsedResults.containsKey(key)) {
                Object parsed = parsedResults.get(key);
                // The value is removed before onResult runs, so each stored result is delivered
                // only once.
                parsedResults.remove(key);
                contract.onResult(parsed);
            }

            Bundle pendingResults = registry.g;
            ActivityResult result = (ActivityResult) G2_2.a(pendingResults, key);
            if (result != null) {
                // The raw result is removed first as well, so a later start does not deliver it
                // again.
                pendingResults.remove(key);
                int resultCode = result.resultCode;
                contract.onResult(callback.a(result.data, resultCode));
            }
        } else if (n_2.ON_STOP == event) {
            callbacks.remove(key);
        } else if (n_2.ON_DESTROY == event) {
            registry.e(key);
        }

    }
}
