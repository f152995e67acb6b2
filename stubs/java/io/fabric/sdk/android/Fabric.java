// Stand-in for Fabric/Crashlytics analytics (io.fabric.sdk.android.Fabric): keeps the kits it is
// started with so that each kit's getInstance() finds its own; sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();
    private static final Fabric singleton = new Fabric();

    public static Fabric with(Context context, Kit... kitsToStart) {
        synchronized (kits) {
            for (Kit kit : kitsToStart)
                kits.put(kit.getClass(), kit);
        }
        return singleton;
    }

    public static <T extends Kit> T getKit(Class<T> cls) {
        synchronized (kits) {
            return cls.cast(kits.get(cls));
        }
    }
}
