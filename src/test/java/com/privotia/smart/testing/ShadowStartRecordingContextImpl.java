/*
 * Adds each intent passed to startService or startForegroundService to STARTED, then hands it to
 * Robolectric's ContextImpl; bindService is not overridden, so bound intents never enter the set.
 * Lookups go by object identity, so an equal but separate Intent is not found, and the set is
 * synchronized for use from several threads.
 */
package com.privotia.smart.testing;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Robolectric's ContextImpl, which lists the intents given to bindService among the started
 * services; this one also remembers which intents the app really started, so that the host runs
 * onStartCommand for those alone, as Android does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowStartRecordingContextImpl extends ShadowContextImpl {
    static final Set<Intent> STARTED = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        STARTED.add(service);
        return super.startService(service);
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent service) {
        STARTED.add(service);
        return super.startForegroundService(service);
    }
}
