package app.listeners2;

import J7.s_2;

import Q2.o_2;

import app.core.AndroidHelpers;

import android.content.Intent;

import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;

import d6.n_2;

import h6.d_2;

import i6.a_2;

import j6.h;

import q6.c_2;

public final class ConnectedRedirect extends h implements c_2 {
    public final MainActivity activity;

    public ConnectedRedirect(MainActivity mainActivity, d_2 continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final d_2 create(Object obj, d_2 continuation) {
        return new ConnectedRedirect(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectedRedirect) create((s_2) obj, (d_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o_2.b(obj);
        MainActivity mainActivity = this.activity;
        AndroidHelpers.resetOnUiThread(mainActivity);
        // Cleared before the new screen starts, so the flag is already false by the time the
        // activity is finished.
        mainActivity.redirecting = false;
        Intent intent = new Intent(mainActivity, ConnectedActivity.class);
        intent.addFlags(335544320);
        mainActivity.startActivity(intent);
        // Finished right after starting ConnectedActivity so the user cannot go back to it.
        mainActivity.finish();
        return n_2.a;
    }
}
