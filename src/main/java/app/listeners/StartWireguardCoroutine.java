/*
 * Second step of the profile flow that FetchProfileCoroutine starts. It runs on the main
 * dispatcher and starts WireguardService with a connect mode and the downloaded configuration text
 * as intent extras. The text arrives through the shared Ref.ObjectRef and is read once, when the
 * intent is built. If starting the service throws, the activity is reset instead.
 */
package app.listeners;

import android.content.Intent;

import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.WireguardKeys;
import com.privotia.smart.services.WireguardService;

public final class StartWireguardCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MainActivity activity;

    /**
     * Filled by FetchProfileCoroutine, which launches this coroutine only after element has been
     * checked as non-null.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef configText;

    public StartWireguardCoroutine(MainActivity mainActivity, kotlin.jvm.internal.Ref.ObjectRef configText, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.configText = configText;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StartWireguardCoroutine(this.activity, this.configText, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StartWireguardCoroutine coroutine = (StartWireguardCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        kotlin.ResultKt.throwOnFailure(result);
        try {
            Intent intent = new Intent(mainActivity, WireguardService.class);
            intent.putExtra(WireguardKeys.modeKey, WireguardKeys.modeConnect);
            intent.putExtra(WireguardKeys.configKey, (String) this.configText.element);
            // On newer Android versions startService throws IllegalStateException when the app may
            // not start a background service; the catch turns that into a reset.
            mainActivity.startService(intent);
        } catch (Exception e) {
            mainActivity.resetState();
        }
        return kotlin.Unit.INSTANCE;
    }
}
