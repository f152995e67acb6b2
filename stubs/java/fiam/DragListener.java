// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package fiam;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import actions.Action;
import shared.FiamDisplay;

public class DragListener implements View.OnTouchListener {
    public DragListener(View view, Action action, WindowManager.LayoutParams layoutParams, WindowManager windowManager, FiamDisplay display) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
