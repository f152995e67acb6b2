/*
 * Downloads a connection profile as text from the ProfileUrl field of a server JSON object. On
 * success it launches StartWireguardCoroutine on the main dispatcher to hand that text to the
 * service. The download in invokeSuspend is a blocking OkHttp call, so it belongs off the main
 * thread; on Android's main thread such a call throws, and the catch turns that into a reset. The
 * text passes between the two coroutines in a shared Ref.ObjectRef. A network exception or a
 * missing body leads to MainActivity.resetState, and nothing is launched.
 */
package app.listeners;

import org.json.JSONObject;

import app.listeners2.NetworkClient;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

public final class FetchProfileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final JSONObject serverInfo;

    public final MainActivity activity;

    public FetchProfileCoroutine(JSONObject serverInfo, MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.serverInfo = serverInfo;
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new FetchProfileCoroutine(this.serverInfo, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create builds a fresh instance bound to the given continuation, so each invocation has
        // its own state. The value returned by invokeSuspend is dropped and Unit is returned.
        FetchProfileCoroutine coroutine = (FetchProfileCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        kotlin.ResultKt.throwOnFailure(result);
        // Held in a Ref so the same holder can be passed to StartWireguardCoroutine, which reads
        // element later on the main thread.
        kotlin.jvm.internal.Ref.ObjectRef configText = new kotlin.jvm.internal.Ref.ObjectRef();
        try {
            okhttp3.OkHttpClient client = NetworkClient.getFallbackClient();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            // optString returns a non-null string even when the key is missing, so the check below
            // does not fail. A URL OkHttp cannot parse makes builder.url throw, which the catch
            // below handles.
            String profileUrl = this.serverInfo.optString("ProfileUrl");
            KotlinIntrinsics.checkNotNullExpressionValue("optString(...)", profileUrl);
            builder.url(profileUrl);
            okhttp3.Request request = builder.build();
            // This request blocks until the response arrives, and string() reads the whole body
            // into memory. Any response that has a body is passed on as profile text, whatever its
            // HTTP status.
            okhttp3.ResponseBody body = client.newCall(request).execute().body();
            configText.element = body != null ? body.string() : null;
        } catch (Exception e) {
            // configText stays null after an exception, so the null check below also runs and
            // calls resetState again before returning.
            mainActivity.resetState();
        }
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (configText.element == null) {
            mainActivity.resetState();
            return unit;
        }
        // Runs in a new scope on the main dispatcher, so the service start in
        // StartWireguardCoroutine happens on the UI thread.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartWireguardCoroutine(mainActivity, configText, null));
        return unit;
    }
}
