/*
 * Runnable posted to leave the connected screen. run opens the main screen unless the screen is
 * already finishing.
 */
package lambdas;

import app.core.AndroidHelpers;

import com.privotia.smart.activities.ConnectedActivity;

/**
 * Posted 2 s after a disconnect on the connected screen (kind 13): goes back to the main screen,
 * unless an engine watcher already did so and the screen is finishing.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final ConnectedActivity screen;

    public DelayedAction(int kind, ConnectedActivity screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The check stops a second main screen from opening when another path has already left
        // this one.
        if (!screen.isFinishing()) {
            AndroidHelpers.openMainScreen(screen);
        }
    }
}
