package app.listeners;

import android.content.Intent;

import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.WireguardKeys;
import com.privotia.smart.services.WireguardService;

/**
 * Coroutine step that hands the downloaded config text to WireguardService in connect mode.
 */
public final class StartWireguardCoroutine extends j6.h implements q6.c_2 {

    public final MainActivity activity;

    public final r6.q_2 data;

    public StartWireguardCoroutine(MainActivity mainActivity, r6.q_2 ref, h6.d_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
        this.data = ref;
    }

    @Override
    public final h6.d_2 create(Object obj, h6.d_2 continuation) {
        return new StartWireguardCoroutine(this.activity, this.data, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The body runs straight through with no suspension point, so unit is always returned.
        StartWireguardCoroutine coroutine = (StartWireguardCoroutine) create((J7.s_2) obj, (h6.d_2) continuation);
        d6.n_2 unit = d6.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.activity;
        i6.a_2 suspended = i6.a_2.COROUTINE_SUSPENDED;
        Q2.o_2.b(obj);
        try {
            Intent intent = new Intent(mainActivity, WireguardService.class);
            intent.putExtra(WireguardKeys.modeKey, WireguardKeys.modeConnect);
            // Only launched by FetchProfileCoroutine after it checked this value is non-null.
            intent.putExtra(WireguardKeys.configKey, (String) this.data.U);
            mainActivity.startService(intent);
        } catch (Exception e8) {
            int i9 = MainActivity.INITIAL_VALUE;
            mainActivity.resetState();
        }
        return d6.n_2.a;
    }
}
