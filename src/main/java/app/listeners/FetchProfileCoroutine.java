package app.listeners;

import org.json.JSONObject;

import app.listeners2.NetworkClient;

import com.privotia.smart.activities.MainActivity;

import r6.i_2;

/**
 * Downloads the profile at the server's ProfileUrl and, on success, launches
 * StartWireguardCoroutine.
 */
public final class FetchProfileCoroutine extends j6.h implements q6.c_2 {

    public final JSONObject serverInfo;

    public final MainActivity activity;

    public FetchProfileCoroutine(JSONObject jSONObject, MainActivity mainActivity, h6.d_2 continuation) {
        super(continuation);
        this.serverInfo = jSONObject;
        this.activity = mainActivity;
    }

    @Override
    public final h6.d_2 create(Object obj, h6.d_2 continuation) {
        return new FetchProfileCoroutine(this.serverInfo, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        FetchProfileCoroutine coroutine = (FetchProfileCoroutine) create((J7.s_2) obj, (h6.d_2) continuation);
        d6.n_2 unit = d6.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MainActivity mainActivity = this.activity;
        i6.a_2 suspended = i6.a_2.COROUTINE_SUSPENDED;
        Q2.o_2.b(obj);
        r6.q_2 ref$ObjectRef = new r6.q_2();
        try {
            O7.t_2 client = NetworkClient.getFallbackClient();
            B.c_2 builder = new B.c_2();
            // optString yields "" for a missing key, and that value still reaches the request
            // builder.
            String optString = this.serverInfo.optString("ProfileUrl");
            i_2.e("optString(...)", optString);
            builder.D(optString);
            O7.v_2 request = builder.h();
            O7.z_2 body = new S7.i_2(client, request).f().a0;
            // A response without a body leaves the holder null, which the check below treats as a
            // failure.
            ref$ObjectRef.U = body != null ? body.r() : null;
        } catch (Exception e8) {
            int i9 = MainActivity.INITIAL_VALUE;
            // On an exception the holder also stays null, so resetState runs here and again below.
            mainActivity.resetState();
        }
        Object obj3 = ref$ObjectRef.U;
        d6.n_2 unit = d6.n_2.a;
        if (obj3 == null) {
            int i10 = MainActivity.INITIAL_VALUE;
            mainActivity.resetState();
            return unit;
        }
        N7.e dispatcher = J7.B_2.a;
        // The start step gets the same holder object, so it reads the text downloaded here.
        J7.u_2.m(J7.u_2.a(L7.n_2.a), null, new StartWireguardCoroutine(mainActivity, ref$ObjectRef, null), 3);
        return unit;
    }
}
