/*
 * Bundles several unrelated callbacks into one object: `target` holds whatever a callback acts on
 * and is cast to the type each method expects, while `kind` picks the branch where one method
 * serves more than one target type. Option lookups are forwarded to static helpers in `A.q_2` with
 * this adapter as the first argument, and `x()` exposes `target` as `C.z_2` so `n` and `s` can
 * forward to it. `E` handles a failed session: it shuts that session down, shuts down the sessions
 * listed before it, and then drops it from the registry.
 */
package app.core2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import app.core2.j_2;

public class CallbackAdapter implements m.j_2, n3.f_2, F.c_2, a3.c_2, u5.a_2, C.Z_2 {
    /**
     * Branch selector for `i` and `r`: 0 means `target` is a `Toolbar`, any other value takes the
     * default branch; the factory constructor sets 8.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onMenuUpdate(m.l_2 menu) {}

    /**
     * Counts the latch down once per completed task, so a thread waiting on it resumes after the
     * expected number of calls.
     */
    @Override
    public void A(a3.o_2 task) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public Object B(C.c_2 option, Object defaultValue) {
        return A.q_2.p(this, option, defaultValue);
    }

    @Override
    public void E(Throwable error) {
        t.Z_2 session = (t.Z_2) this.target;
        session.o();
        O7.v_2 registry = session.b;
        // Walks the registry's list in order and calls `o()` on every session ahead of the failed
        // one, stopping when it reaches the failed session; if that session is absent, every
        // listed session gets `o()`.
        for (t.Z_2 other : (ArrayList<t.Z_2>) registry.D()) {
            if (other == session) {
                break;
            }
            other.o();
        }
        // The set is changed only while holding the registry's `W` lock, so this removal cannot
        // interleave with other guarded updates to `Z`.
        synchronized (registry.W) {
            ((LinkedHashSet) registry.Z).remove(session);
        }
    }

    @Override
    public Set F() {
        return A.q_2.n(this);
    }

    @Override
    public Object I(C.c_2 option, C.y priority) {
        return A.q_2.q(this, option, priority);
    }

    @Override
    public C.y S(C.c_2 option) {
        return A.q_2.f(this, option);
    }

    @Override
    public Set X(C.c_2 option) {
        return A.q_2.g(this, option);
    }

    @Override
    public void c(Object result) {}

    @Override
    public boolean i(m.l_2 menu, MenuItem item) {
        // Both branches report the item as unhandled; the cast fails with ClassCastException if
        // `target` does not match `kind`.
        switch (this.kind) {
            case 0:
                ((Toolbar) this.target).getClass();
                return false;
            default:
                ((NavigationView) this.target).getClass();
                return false;
        }
    }

    @Override
    public void n(z.c_2 callback) {
        x().n(callback);
    }

    @Override
    public Object o(C.c_2 option) {
        return A.q_2.o(this, option);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        r6.i_2.g("name", name);
        r6.i_2.g("context", context);
        // Uses the three-argument factory call, so `parent` is not passed to the wrapped factory.
        return ((LayoutInflater.Factory) this.target).onCreateView(name, context, attrs);
    }

    @Override
    public void r(m.l_2 menu) {
        switch (this.kind) {
            case 0:
                {
                    Toolbar toolbar = (Toolbar) this.target;
                    // `toolbar.U` is dereferenced without a check, so the toolbar's menu view must
                    // already exist when this runs.
                    j_2 presenter = toolbar.U.q0;
                    // Listeners are notified only when there is no presenter or its `f()` returns
                    // false; the copy-on-write list lets listeners be added during this loop
                    // without a ConcurrentModificationException.
                    if (presenter == null || !presenter.f()) {
                        for (androidx.fragment.app.y listener : (CopyOnWriteArrayList<androidx.fragment.app.y>) toolbar.D0.W) {
                            listener.a.s();
                        }
                    }
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public boolean s(C.c_2 option) {
        return x().s(option);
    }

    @Override
    public C.z_2 x() {
        return (C.z_2) this.target;
    }

    public CallbackAdapter(LayoutInflater.Factory factory) {
        this.kind = 8;
        r6.i_2.g("factory", factory);
        this.target = factory;
    }
}
