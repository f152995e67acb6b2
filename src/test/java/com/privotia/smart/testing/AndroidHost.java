/*
 * A per-run controller that the tests create fresh for each app start, and through which every
 * screen and service step goes. Screens opened with open, or taken with screen and nextScreen, are
 * tracked until they finish and are then closed through pause, stop and destroy. Services are
 * created lazily, one instance per class, and are started or destroyed in pump from the intents
 * Robolectric recorded. The bindable services are created and registered in the constructor, so
 * their binders exist before any screen binds. Queued work, service starts and finished screens
 * only take effect when pump runs, either directly or through waitFor.
 */
package com.privotia.smart.testing;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.services.WatchGuard;
import com.privotia.smart.services.WireguardService;

import nativedaemons.NativeLibraries;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app that Robolectric leaves out: started services (not those only
 * bound) are created and get their onStartCommand, stopped ones their onDestroy, bound services
 * hand out the binder of the one running instance, and the daemons' native library directory
 * exists. Runs and tests drive the app through it.
 */
public final class AndroidHost {
    /**
     * Each pair gives a service class and the action of the bind intent its binder is registered
     * under, with null meaning no action.
     */
    private static final Object[][] BINDABLE = {
            {de.blinkt.openvpn.core.OpenVPNService.class, "de.blinkt.openvpn.START_SERVICE"},
            {app.openconnect.core.OpenVpnService.class, "app.openconnect.START_SERVICE"},
            {org.strongswan.android.logic.VpnStateService.class, null},
            {ProxyVPNService.class, null},
            {WireguardService.class, null},
    };

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one instance per service class: service() fills it and destroy() empties it, so a
     * service started again after a stop is a new object.
     */
    private final Map<Class<?>, Service> running = new HashMap<>();
    /** The host of the previous run in this JVM: each run is a fresh app process. */
    private static AndroidHost previous;
    /**
     * Controllers of the screens this host opened and has not closed yet, in the order they were
     * opened.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AndroidHost() throws Exception {
        // The previous host's WatchGuard keeps its timer running in the shared JVM, so it is
        // cancelled before this run starts.
        if (previous != null && previous.running.get(WatchGuard.class) != null) {
            ((WatchGuard) previous.running.get(WatchGuard.class)).timer.cancel(); // ends with its process
        }
        previous = this;
        HostKeyStore.install();
        // A null prepare result makes VpnService.prepare report that permission is already
        // granted.
        ShadowVpnService.setPrepareResult(null);
        File libs = NativeLibraries.install(new File(app.getCacheDir(), "native"));
        // nativeLibraryDir now names the directory that install returned, where the daemons'
        // libraries are.
        app.getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        ShadowApplication shadowApp = shadowOf(app);
        for (Object[] entry : BINDABLE) {
            Class<? extends Service> type = ((Class<?>) entry[0]).asSubclass(Service.class);
            Intent intent = new Intent(app, type).setAction((String) entry[1]);
            // The binder comes from the single instance that service() creates, so every bind
            // reaches the same object that pump later starts.
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(app, type), service(type).onBind(intent));
        }
    }

    /** The running instance of a service, created as Android would on first use. */
    public <T extends Service> T service(Class<T> type) {
        Service s = running.get(type);
        if (s == null) {
            // create() runs onCreate once, while onStartCommand is left to pump, so a service that
            // is only bound never gets one.
            s = Robolectric.buildService(type).create().get();
            running.put(type, s);
        }
        return type.cast(s);
    }

    /** Runs the main looper and the service starts and stops requested so far. */
    public void pump() {
        // Posted work runs first, so the service starts and stops it requests are recorded before
        // the queues are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            // An intent absent from ShadowStartRecordingContextImpl.STARTED came from a bind only,
            // and removing the intent means each recorded start is handled once.
            if (!ShadowStartRecordingContextImpl.STARTED.remove(intent)) {
                continue; // only bound: Android starts no service for that
            }
            Class<? extends Service> type = classOf(intent, Service.class);
            // Every start gets flags 0 and start id 1. Idling after each start runs what
            // onStartCommand posted, and any further starts it queues are picked up by the same
            // loop.
            service(type).onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A stop request leads to onDestroy unless the class is in BINDABLE, in which case destroy
        // returns early.
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            destroy(classOf(intent, Service.class));
        }
        // The keys are copied to an array because destroy removes entries from running while the
        // loop walks it. Services that called stopSelf are destroyed here.
        for (Class<?> type : running.keySet().toArray(new Class<?>[0])) {
            if (shadowOf(running.get(type)).isStoppedBySelf()) {
                destroy(type);
            }
        }
        // A final idle runs what onDestroy posted, and only then are screens that finished closed.
        shadowOf(Looper.getMainLooper()).idle();
        closeFinishedScreens();
    }

    /** Pumps until the condition holds; false when it did not within the time. */
    public boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline uses wall-clock time, not the paused looper clock. Each round pumps first,
        // so a condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The short sleep lets background threads make progress between pumps.
            Thread.sleep(20);
        }
    }

    /** Opens the next screen that the app started, if any, as Android would. */
    public Activity nextScreen() {
        closeFinishedScreens();
        Intent next = shadowOf(app).getNextStartedActivity();
        // An implicit intent, such as a view link, is taken from the queue and dropped here. A
        // link must therefore be read with getNextStartedActivity before any later nextScreen or
        // screen call.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        // setup() runs create, start, postCreate, resume and visible, and the started intent is
        // passed along so the screen sees its extras.
        return track(Robolectric.buildActivity(classOf(next, Activity.class), next).setup());
    }

    /** Waits for the next screen the app opens, which must be one of this type. */
    public <T extends Activity> T screen(Class<T> type) throws InterruptedException {
        Activity[] next = new Activity[1];
        // The one-element array lets the lambda hand out the opened screen. A screen of another
        // type fails the assertEquals rather than being skipped.
        assertTrue("no " + type.getSimpleName() + " opened", waitFor(() -> (next[0] = nextScreen()) != null, 20_000));
        assertEquals(type, next[0].getClass());
        return type.cast(next[0]);
    }

    /** Opens a screen by an explicit intent, as Android would. */
    public <T extends Activity> T open(Class<T> type) {
        return type.cast(track(Robolectric.buildActivity(type, new Intent(app, type)).setup()));
    }

    /** Closes every screen the host opened (as leaving the app does), so none keeps listening. */
    public void closeScreens() {
        // The loop walks a copy because close removes from screens.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            close(screen);
        }
    }

    /** Takes the opened screens that finished through onPause, onStop and onDestroy, as Android would. */
    public void closeFinishedScreens() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            // Only screens that called finish are closed, and the others stay open and tracked.
            if (screen.get().isFinishing()) {
                close(screen);
            }
        }
    }

    private Activity track(ActivityController<? extends Activity> screen) {
        screens.add(screen);
        return screen.get();
    }

    private void close(ActivityController<? extends Activity> screen) {
        screens.remove(screen);
        // The controller is dropped from the list first, so a screen is closed at most once by
        // this host.
        screen.pause().stop().destroy();
    }

    private void destroy(Class<?> type) {
        for (Object[] entry : BINDABLE) {
            if (entry[0] == type) {
                return; // a bound service lives on while screens are bound to it
            }
        }
        Service s = running.remove(type);
        // A stop for a service that was never created is ignored.
        if (s != null) {
            s.onDestroy();
        }
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> kind) {
        try {
            // The component's class is loaded by name and checked against the kind, and an unknown
            // class becomes an unchecked exception.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
