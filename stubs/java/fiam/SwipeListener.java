// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package fiam;

import android.view.MotionEvent;
import android.view.View;

import actions.Action;

public class SwipeListener implements View.OnTouchListener {
    public SwipeListener(View view, Action action) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
