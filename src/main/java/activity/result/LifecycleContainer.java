package activity.result;

import androidx.lifecycle.v_2;

import java.util.ArrayList;

/**
 * Holds one lifecycle together with the observers added to it.
 */
public final class LifecycleContainer {
    public final v_2 lifecycle;
    public final ArrayList observers;

    public LifecycleContainer(v_2 lifecycle) {
        this.lifecycle = lifecycle;
        this.observers = new ArrayList();
    }
}
