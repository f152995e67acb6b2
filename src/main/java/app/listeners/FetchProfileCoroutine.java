package app.listeners;

import org.json.JSONObject;

import app.listeners2.NetworkClient;

import com.privotia.smart.activities.MainActivity;

import runtime.KotlinIntrinsics;

/**
 * Downloads the profile at the server's ProfileUrl and, on success, launches
 * StartWireguardCoroutine.
 */
public final class FetchProfileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final JSONObject serverInfo;

    public final MainActivity activity;

    public FetchProfileCoroutine(JSONObject jSONObject, MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.serverInfo = jSONObject;
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FetchProfileCoroutine(this.serverInfo, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FetchProfileCoroutine coroutine = (FetchProfileCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.activity;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlin.jvm.internal.Ref.ObjectRef ref$ObjectRef = new kotlin.jvm.internal.Ref.ObjectRef();
        try {
            okhttp3.OkHttpClient client = NetworkClient.getFallbackClient();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            // optString yields "" for a missing key, and that value still reaches the request
            // builder.
            String optString = this.serverInfo.optString("ProfileUrl");
            KotlinIntrinsics.checkNotNullExpressionValue("optString(...)", optString);
            builder.url(optString);
            okhttp3.Request request = builder.build();
            okhttp3.ResponseBody body = client.newCall(request).execute().body();
            // A response without a body leaves the holder null, which the check below treats as a
            // failure.
            ref$ObjectRef.element = body != null ? body.string() : null;
        } catch (Exception e8) {
            // On an exception the holder also stays null, so resetState runs here and again below.
            mainActivity.resetState();
        }
        Object obj3 = ref$ObjectRef.element;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (obj3 == null) {
            mainActivity.resetState();
            return unit;
        }
        // The start step gets the same holder object, so it reads the text downloaded here.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartWireguardCoroutine(mainActivity, ref$ObjectRef, null));
        return unit;
    }
}
