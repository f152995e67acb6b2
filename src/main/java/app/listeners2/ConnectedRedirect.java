/*
 * A two-argument coroutine body that moves the user from the main screen to the connected screen.
 * invoke builds a fresh copy through create and runs invokeSuspend with Unit. The body passes the
 * activity to AndroidHelpers.resetOnUiThread, clears its redirecting flag, starts the connected
 * activity in a new task with the activities above it cleared, and finishes the main activity.
 */
package app.listeners2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import app.core.AndroidHelpers;

import android.content.Intent;

import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class ConnectedRedirect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ConnectedRedirect(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConnectedRedirect(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectedRedirect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so no UI work runs in that case.
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        AndroidHelpers.resetOnUiThread(mainActivity);
        // Cleared before the switch so the activity no longer counts as mid-redirect once the
        // connected screen starts.
        mainActivity.redirecting = false;
        Intent intent = new Intent(mainActivity, ConnectedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.startActivity(intent);
        // Finishing after startActivity removes the main screen, so Back does not return to it.
        mainActivity.finish();
        return Unit.INSTANCE;
    }
}
