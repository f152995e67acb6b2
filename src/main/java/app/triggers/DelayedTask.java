/*
 * Runs one subclass task after a delay on a handler bound to the main looper, and every instance
 * shares that handler. schedule cancels any earlier post, records the wall-clock time, then posts
 * the stored runnable with the given delay. cancel clears that time and removes the post.
 */
package app.triggers;

import android.os.Handler;

public abstract class DelayedTask {
    public static volatile L2.f_2 sharedHandler;
    public final AppComponent component;
    public final F.e delayedRunnable;
    /**
     * Zero after cancel. schedule sets it to the wall-clock time of posting, not the time the task
     * will run.
     */
    public volatile long scheduledAt;

    public DelayedTask(AppComponent appComponent) {
        z2.D_2.i(appComponent);
        this.component = appComponent;
        this.delayedRunnable = new F.e(this, appComponent, 13, false);
    }

    public final void cancel() {
        this.scheduledAt = 0L;
        getHandler().removeCallbacks(this.delayedRunnable);
    }

    public abstract void runTask();

    public final void schedule(long j) {
        // Cancelling first keeps at most one post of this runnable pending, so a second schedule
        // replaces the first delay.
        cancel();
        // A negative delay leaves the task only cancelled: schedule(-1) removes any post and
        // leaves scheduledAt at 0.
        if (j >= 0) {
            this.component.clock().getClass();
            this.scheduledAt = System.currentTimeMillis();
            // postDelayed returns false when the post is refused; the only handling is the warning
            // below.
            if (getHandler().postDelayed(this.delayedRunnable, j)) {
                return;
            }
            this.component.logger().warn.log("Failed to schedule delayed post. time", j);
        }
    }

    // Lazily creates the handler shared by all delayed tasks on the main looper
    public final Handler getHandler() {
        L2.f_2 workerHandler;
        // Fast path reads the volatile field without taking the lock once the handler exists.
        if (sharedHandler != null) {
            return sharedHandler;
        }
        synchronized (DelayedTask.class) {
            // Checked again under the lock so racing threads create only one handler.
            if (sharedHandler == null) {
                sharedHandler = new L2.f_2(this.component.getContext().getMainLooper(), 5);
            }
            workerHandler = sharedHandler;
        }
        return workerHandler;
    }
}
