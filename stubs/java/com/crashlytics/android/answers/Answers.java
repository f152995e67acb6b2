// Stand-in for Fabric/Crashlytics analytics (com.crashlytics.android.answers.Answers): sends
// nothing; keeps the logged events in a list.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit {
    public final List<CustomEvent> events = new ArrayList<>();

    /**
     * The kit given to Fabric.with, null before that.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }
}
