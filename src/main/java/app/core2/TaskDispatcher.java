/*
 * Packs many small jobs into one Runnable: `type` selects the job and `target` is cast to whatever
 * that job works on, so one class can be posted to a view, handler or executor for each of them.
 * The jobs include showing a toolbar's menu presenter and the soft keyboard, one step of a list
 * auto-scroll that reposts itself each frame, peeking a drawer from the dragged edge, failing a
 * call on timeout, moving a channel into IDLE and closing a subchannel's transport, flushing and
 * closing a sink and its socket, and doubling a limit. Each job returns after its branch and
 * shares no state with the others beyond the local loop index.
 */
package app.core2;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.IOException;
import java.net.Socket;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.core2.j_2;
import x5.B1_2;
import x5.G1_2;
import x5.z1_2;

public final class TaskDispatcher implements Runnable {
    public final int type;
    public final Object target;

    public TaskDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Keeps only the payload; `source` is not stored and the type is fixed at 23.
     */
    public TaskDispatcher(y2.j_2 source, A5.m_2 payload) {
        this.type = 23;
        this.target = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Loop counter used by the child-cancel loop of case 5 and the in-use check of case 11.
        int index = 0;
        switch (this.type) {
            case 0:
                {
                    ActionMenuView menuView = ((Toolbar) this.target).U;
                    // Both null checks skip the call when the toolbar has no menu view yet or the
                    // menu view has no presenter.
                    if (menuView != null) {
                        j_2 presenter = menuView.q0;
                        if (presenter != null) {
                            presenter.n();
                        }
                    }
                    return;
                }
            case 1:
                {
                    View view = (View) this.target;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                    return;
                }
            case 2:
                {
                    // one step of the auto-scroll animation
                    s0.g_2 helper = (s0.g_2) this.target;
                    if (helper.i0) {
                        boolean needsReset = helper.g0;
                        s0.a_2 scroller = helper.U;
                        // A pending reset restarts the timing: start time and last-step time
                        // become now, `g` returns to -1 (no stop time) and `h` becomes 0.5.
                        if (needsReset) {
                            helper.g0 = false;
                            long startTime = scroller.e = AnimationUtils.currentAnimationTimeMillis();
                            scroller.g = -1L;
                            scroller.f = startTime;
                            scroller.h = 0.5F;
                        }
                        // Scrolling ends once a stop time `g` has been set and more than `i` ms
                        // have passed since it, or once `e()` reports no more scrolling; clearing
                        // `i0` keeps the loop from reposting.
                        if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !helper.e()) {
                            helper.i0 = false;
                        } else {
                            boolean needsCancel = helper.h0;
                            View targetView = helper.W;
                            // Sends ACTION_CANCEL (action 3) to the target view once, so its own
                            // touch handling is abandoned before scrolling starts; `h0` is cleared
                            // so later steps skip this.
                            if (needsCancel) {
                                helper.h0 = false;
                                long now = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                                targetView.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // `f` holds the time of the previous step, so zero means timing was
                            // never started.
                            if (scroller.f == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float value = scroller.a(currentTime);
                            long elapsed = currentTime - scroller.f;
                            scroller.f = currentTime;
                            // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v =
                            // 0.5; for example elapsed 16 ms, v = 0.5 and `d` = 2 gives 16 × 1 × 2
                            // = 32 pixels, and the int cast truncates toward zero.
                            int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.d);
                            helper.k0.scrollListBy(delta);
                            WeakHashMap viewMap = n0.M_2.a;
                            // Reposts this same runnable for the next animation frame, which makes
                            // the branch loop until `i0` is cleared.
                            targetView.postOnAnimation(this);
                        }
                    }
                    return;
                }
            case 3:
                ((v0.d_2) this.target).p(0);
                return;
            case 4:
                {
                    IOException timeout = new IOException("TIMEOUT");
                    // The pending call is failed with an IOException("TIMEOUT"), and the warning
                    // is logged only when `c` returns true.
                    if (((a3.h) this.target).c(timeout)) {
                        Log.w("Rpc", "No response");
                    }
                    return;
                }
            case 5:
                {
                    // move the drawer at the dragged edge into view and cancel child touches
                    x0.f_2 callback = (x0.f_2) this.target;
                    int edgeSize = callback.b.o;
                    int leftGravity = 3;
                    int gravity = callback.a;
                    boolean leftEdge = gravity == 3;
                    DrawerLayout drawerLayout = callback.d;
                    View drawer;
                    int targetLeft;
                    // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT; the target position leaves
                    // `edgeSize` pixels of the drawer visible.
                    if (leftEdge) {
                        drawer = drawerLayout.e(3);
                        // For example, a 300 px wide drawer with a 20 px edge gives left −280; on
                        // the right side a 1080 px wide layout gives 1060.
                        targetLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                    } else {
                        drawer = drawerLayout.e(5);
                        targetLeft = drawerLayout.getWidth() - edgeSize;
                    }
                    // The drawer moves only if it sits further off-screen than the peek position
                    // and `h(drawer)` is 0, so a drawer already peeking or further open is left
                    // alone.
                    if (drawer != null && (leftEdge && drawer.getLeft() < targetLeft || !leftEdge && drawer.getLeft() > targetLeft)
                            && drawerLayout.h(drawer) == 0) {
                        x0.d_2 layoutParams = (x0.d_2) drawer.getLayoutParams();
                        callback.b.s(drawer, targetLeft, drawer.getTop());
                        layoutParams.c = true;
                        drawerLayout.invalidate();
                        // The drawer on the opposite side is passed to `b`, so only the peeking
                        // side is affected.
                        View otherDrawer = drawerLayout.e(gravity == 3 ? 5 : leftGravity);
                        if (otherDrawer != null) {
                            drawerLayout.b(otherDrawer);
                        }
                        // Children get a single ACTION_CANCEL so none of them keeps handling the
                        // gesture now owned by the drawer; setting `o0_3` makes later runs skip
                        // this.
                        if (!drawerLayout.o0_3) {
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (; index < childCount; index++) {
                                drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                            }
                            cancelEvent.recycle();
                            drawerLayout.o0_3 = true;
                        }
                    }
                    return;
                }
            case 6:
                {
                    y5.i_2 runnable = (y5.i_2) this.target;
                    try {
                        F5.b_2.c();
                        F5.a_2 tag;
                        try {
                            tag = F5.b_2.a;
                            tag.getClass();
                            x5.R0_2 deframer = runnable.a;
                            // When `j()` is false, `g0` grows by 2 and `b()` runs; any throwable
                            // from this block ends up in `runnable.n`.
                            if (!deframer.j()) {
                                deframer.g0 += (long) 2;
                                deframer.b();
                            }
                        } catch (Throwable inner) {
                            try {
                                F5.b_2.a.getClass();
                            } catch (Throwable suppressed) {
                                // A failure from the second tag access is attached to the original
                                // error instead of replacing it.
                                inner.addSuppressed(suppressed);
                            }
                            throw inner;
                        }
                        tag.getClass();
                    } catch (Throwable error) {
                        runnable.n(error);
                    }
                    return;
                }
            case 7:
                ((x5.F_2) this.target).a.j();
                return;
            case 8:
                ((x5.L_2) this.target).U.f();
                return;
            case 9:
                {
                    x5.l0_2 subchannel = (x5.l0_2) ((x5.B_2) this.target).V;
                    x5.P0_2 transport = subchannel.r;
                    // Both fields are cleared before shutdown, so the subchannel no longer
                    // references the transport being closed.
                    subchannel.q = null;
                    subchannel.r = null;
                    // The shutdown status carries the address-change message.
                    transport.a(w5.j0_2.m.h("InternalSubchannel closed transport due to address change"));
                    return;
                }
            case 10:
                ((x5.H0_2) ((w2.j_2) this.target).a).i();
                return;
            case 11:
                {
                    x5.H0_2 channel = (x5.H0_2) this.target;
                    // Nothing happens unless `x` is set.
                    if (channel.x != null) {
                        channel.l(true);
                        x5.I_2 delayedTransport = channel.E;
                        delayedTransport.h(null);
                        channel.N.i(2, "Entering IDLE state");
                        w5.l_2 idle = w5.l_2.IDLE;
                        channel.r.d(idle);
                        // If the real transport `C` or the delayed transport is still in the
                        // in-use set `V`, the channel calls `i()` right away to leave the IDLE
                        // state it just entered; at most these two candidates are checked.
                        Object[] candidates = {channel.C, delayedTransport};
                        C.F_2 inUseTracker = channel.Y;
                        inUseTracker.getClass();
                        for (; index < 2; index++) {
                            Object candidate = candidates[index];
                            if (((Set) inUseTracker.V).contains(candidate)) {
                                channel.i();
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
            case 12:
                {
                    x5.H0_2 channel = ((x5.A0_2) this.target).b;
                    channel.m.d();
                    if (channel.w) {
                        // `v.k()` runs only while `w` is set, after `m.d()` has always run.
                        channel.v.k();
                    }
                    return;
                }
            case 13:
                ((x5.E0_2) this.target).d.i();
                return;
            case 14:
                {
                    x5.l0_2 subchannel = ((x5.G0_2) this.target).i;
                    w5.j0_2 status = x5.H0_2.f0;
                    subchannel.getClass();
                    // Instead of shutting down inline, a task of type 15 carrying status `f0` is
                    // posted to the subchannel's executor `k`.
                    x5.B_2 task = new x5.B_2(subchannel, 15, status);
                    subchannel.k.execute(task);
                    return;
                }
            case 15:
                {
                    x5.b1_2 owner = (x5.b1_2) this.target;
                    // `k` is cleared before the check, and `e()` runs only when `h.b()` returns
                    // true.
                    owner.k = null;
                    if (owner.h.b()) {
                        owner.e();
                    }
                    return;
                }
            case 16:
                ((w5.e) ((x5.Z0_2) this.target).c).m();
                return;
            case 17:
                {
                    x5.x0_2 stream = (x5.x0_2) this.target;
                    // Once `t0` is set, `o0.f()` is no longer called.
                    if (!stream.t0) {
                        stream.o0.f();
                    }
                    return;
                }
            case 18:
                {
                    z1_2 entry = (z1_2) this.target;
                    x5.x0_2 stream = (x5.x0_2) entry.W.W;
                    B1_2 substream = entry.V;
                    w5.V_2 headerKey = x5.x0_2.y0;
                    stream.l(substream);
                    return;
                }
            case 19:
                ((G1_2) this.target).k();
                return;
            case 20:
                ((y2.l_2) this.target).h();
                return;
            case 21:
                {
                    x2.c_2 client = ((y2.l_2) ((h7.f_2) this.target).V).V;
                    client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                    return;
                }
            case 22:
                ((y2.u_2) this.target).b0.f(new w2.b_2(4));
                return;
            case 23:
                throw null;
            case 24:
                {
                    // flush buffered data, then close the sink and the socket
                    y5.c_2 sink = (y5.c_2) this.target;
                    // Flush, delegate close and socket close sit in separate try blocks and each
                    // IOException goes to the handler's `p`, so a failure in one step does not
                    // skip the next; the flush writes the full buffered byte count and only when
                    // it is above zero.
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        b8.b_2 delegate = sink.c0;
                        if (delegate != null) {
                            b8.e buffer = sink.V;
                            long size = buffer.V;
                            if (size > 0L) {
                                delegate.v(buffer, size);
                            }
                        }
                    } catch (IOException error) {
                        sink.X.p(error);
                    }
                    y5.l_2 handler = sink.X;
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        b8.b_2 delegate = sink.c0;
                        if (delegate != null) {
                            delegate.close();
                        }
                    } catch (IOException error) {
                        handler.p(error);
                    }
                    try {
                        Socket socket = sink.d0;
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException error) {
                        handler.p(error);
                    }
                    return;
                }
            case 25:
                {
                    // double the limit and log the change
                    P0.b_2 task = (P0.b_2) this.target;
                    long current = task.V;
                    // Doubles the limit, e.g. 1024 becomes 2048; if doubling overflows to a
                    // negative value, `max` keeps the current value.
                    long increased = Math.max(2L * current, current);
                    x5.d_2 limit = (x5.d_2) task.W;
                    // The update and the log happen only if `b` still holds the value read; a
                    // thread that loses the race changes nothing and does not retry.
                    if (limit.b.compareAndSet(current, increased)) {
                        Logger logger = x5.d_2.c;
                        Level level = Level.WARNING;
                        Long boxed = increased;
                        logger.log(level, "Increased {0} to {1}", new Object[]{limit.a, boxed});
                    }
                    return;
                }
            default:
                {
                    y5.l_2 handler = (y5.l_2) this.target;
                    // Task `t` is submitted to executor `o` first; then, under lock `k`, `C`
                    // becomes Integer.MAX_VALUE and `v()` runs.
                    handler.o.execute(handler.t);
                    synchronized (handler.k) {
                        handler.C = Integer.MAX_VALUE;
                        handler.v();
                    }
                    return;
                }
        }
    }
}
