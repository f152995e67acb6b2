/*
 * Runs one of many unrelated jobs from a single Runnable entry point. The job is picked by the
 * integer kind fixed at construction, and the mutable target is the object it acts on. Each branch
 * of run casts target to the type that job needs, so a target of the wrong type fails with
 * ClassCastException only when the runnable executes. The jobs include draining task queues, a
 * database invalidation pass, starting pending item animations, putting analytics into the
 * background and initialising it, a self-reposting connection timer, and showing an in-app message
 * window. The private helpers below read target themselves, so they work only when kind and target
 * agree.
 */
package app.dispatch;

import actions.Action;

import recycler.AnimationBatch;
import recycler.AnimationItem;
import recycler.AnimationListener;
import recycler.BatchRunnable;
import recycler.ChangeItem;
import recycler.FadeAnimator;
import recycler.ItemAnimator;

import app.core.TraceLog;

import app.triggers.AnalyticsCore;
import app.triggers.AppConfig;
import app.triggers.AppContext;
import app.triggers.AppInfo;
import app.triggers.AppLifecycle;
import app.triggers.BackgroundEvent;
import app.triggers.BackgroundScheduler;
import app.triggers.ChainStep;
import app.triggers.Clock;
import app.triggers.ConfigScheduler;
import app.triggers.DatabaseHelper;
import app.triggers.FlagKey;
import app.triggers.Flags;
import app.triggers.Logger2;
import app.triggers.RegistrationManager;
import app.triggers.RemoteService;
import app.triggers.Scheduler;
import app.triggers.ServiceTask;
import app.triggers.StoredTimestamp;
import app.triggers.SyncController;
import app.triggers.TaskRunner;
import app.triggers.TriggerLoader;
import app.triggers.Uploader;

import app.vpn.profiles.CursorCloser;
import app.vpn.profiles.ServiceLocator;

import async.PendingFuture;

import backend.Backend;

import androidx.fragment.app.G_2;
import androidx.fragment.app.l_2;
import androidx.lifecycle.A_2;
import standin.recyclerview.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import standin.recyclerview.StaggeredGridLayoutManager;
import androidx.work.Worker;

import fiam.FiamHolder;
import fiam.FiamLog;
import fiam.SwipeListener;

import com.google.android.gms.internal.measurement.H1_2;
import standin.material.BottomSheetBehavior;
import com.privotia.smart.activities.ConnectedActivity;

import de.blinkt.openvpn.core.OpenVPNService;

import collect.SetUtils;
import collect.EmptySets;

import drag.DragHelper;

import drawable.AnimatedDrawable;

import java.lang.ref.ReferenceQueue;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;

import jobs.WorkResult;

import proxy.ProxyClient;
import proxy.Sweeper;

import widgets.ToggleView;

import checks.Preconditions;

import runtime.KotlinIntrinsics;

import util.LogUtil;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Runnable that performs one of several actions on {@code target}, chosen by {@code kind}.
 */
public final class RunnableDispatcher implements Runnable {
    /**
     * The object the chosen branch casts and works on. The two-argument constructors set it, and
     * since it is public and not final it can also be assigned after construction. It must have
     * the type that the branch for kind expects.
     */
    public Object target;
    /**
     * Chooses the branch in run and never changes, so one instance always repeats the same job.
     * The values 0 to 28 have their own cases, and every other value, negatives included, goes to
     * the default branch.
     */
    public final int kind;

    /**
     * Leaves target null, so it must be assigned before run executes, because every branch
     * dereferences it.
     */
    public RunnableDispatcher(int kind) {
        this.kind = kind;
    }

    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Runs the upload of the chain step's core; the flag is not used.
    public RunnableDispatcher(ChainStep chainStep, boolean flag) {
        this.kind = 10;
        this.target = chainStep;
    }

    // Initialises the analytics core's components; the backend is not used.
    public RunnableDispatcher(AnalyticsCore analyticsCore, Backend backend) {
        this.kind = 12;
        this.target = analyticsCore;
    }

    @Override
    public final void run() {
        // Every case ends in return, throw or an endless loop, so no branch falls through into the
        // next one.
        switch (kind) {
            case 0:
                refs.ReferenceCleaner referenceCleaner = (refs.ReferenceCleaner) target;
                // getAndSet(null) clears the pending value atomically, so the callback is removed
                // from the handler only when something was pending. A second run finds null and
                // does nothing.
                if (((ServiceCallback) referenceCleaner.callback).pending.getAndSet(null) != null) {
                    ((Handler) referenceCleaner.handler).removeCallbacks((ServiceCallback) referenceCleaner.callback);
                }

                return;
            case 1:
                try {
                    // An Error escaping the drain resets the executor state to 1 under the queue
                    // lock before being rethrown, so a later drain is not blocked by the running
                    // state. RuntimeExceptions from queued tasks never reach here because
                    // drainSequentialQueue logs them itself.
                    drainSequentialQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SequentialExecutor) target).queue) {
                        ((SequentialExecutor) target).state = 1;
                        throw error;
                    }
                }
            case 2:
                ((PendingFuture) target).cancel(true);
                return;
            case 3:
                slots.Slot slot = (slots.Slot) target;
                // Both references are dropped, so the slot keeps neither its value nor its owner
                // alive.
                slot.value = null;
                slot.owner = null;
                return;
            case 4:
                refs.ReferenceCleaner referenceCleaner2 = (refs.ReferenceCleaner) target;
                // Never returns. ReferenceQueue.remove() blocks until a reference is enqueued, and
                // each dequeued reference is handed to removeEntry. An interrupt only re-sets the
                // thread's flag and the loop continues, so this branch needs a thread of its own.
                while (true) {
                    try {
                        while (true) {
                            referenceCleaner2.removeEntry((tracking.TrackedReference) ((ReferenceQueue<?>) referenceCleaner2.queue).remove());
                        }
                    } catch (InterruptedException interruptedException) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 5:
                FadeAnimator fadeAnimator = (FadeAnimator) target;
                int animationState = fadeAnimator.state;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                // Only states 1 and 2 start a fade; every other state leaves the animator alone.
                if (animationState == 1 || animationState == 2) {
                    // In state 1 the running animation is cancelled first, so the fade starts from
                    // the value it had reached. With an animated value of 0.6 the view then goes
                    // from 0.6 to 0 over 500 ms. The animator must hold float values, because
                    // getAnimatedValue is cast to Float.
                    if (animationState == 1) {
                        valueAnimator.cancel();
                    }
                    fadeAnimator.state = 3;
                    valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                    valueAnimator.setDuration(500L);
                    valueAnimator.start();
                    return;
                }
                return;
            case 6:
                RecyclerView recyclerView = (RecyclerView) target;
                ItemAnimator itemAnimator = recyclerView.E0;
                // With no item animator, only the flag reset at the end of this case happens.
                if (itemAnimator != null) {
                    AnimationBatch animationBatch = (AnimationBatch) itemAnimator;
                    ArrayList removals = animationBatch.pendingRemovals;
                    // The four empty flags are read before any list is cleared, because they
                    // decide later which batches run now and how long each one waits.
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = animationBatch.pendingMoves;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = animationBatch.pendingChanges;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = animationBatch.pendingAdditions;
                    boolean additionsEmpty = additions.isEmpty();
                    // When all four lists are empty, nothing is started.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        // Each pending removal fades to alpha 0 over removeDuration and is
                        // recorded in removeAnimations. The listener receives the holder, the
                        // animator and the view so it can finish that removal.
                        Iterator it = removals.iterator();
                        while (it.hasNext()) {
                            ViewHolder itemHolder = (ViewHolder) it.next();
                            View view = itemHolder.itemView;
                            ViewPropertyAnimator animate = view.animate();
                            ArrayList<ViewHolder> removeAnimations = animationBatch.removeAnimations;
                            removeAnimations.add(itemHolder);
                            animate.setDuration(animationBatch.removeDuration).alpha(0.0f).setListener(new AnimationListener(animationBatch, itemHolder, animate, view)).start();
                        }
                        removals.clear();
                        if (!movesEmpty) {
                            // The moves are copied into a new batch kept in movesList, and the
                            // pending list is then cleared. New moves can then gather without
                            // touching the batch being animated.
                            ArrayList moveBatch = new ArrayList();
                            moveBatch.addAll(moves);
                            animationBatch.movesList.add(moveBatch);
                            moves.clear();
                            BatchRunnable moveRunnable = new BatchRunnable(animationBatch, moveBatch, 0);
                            // When removals were started, moves wait removeDuration so the
                            // fade-outs finish first. The delay is posted on the first item's
                            // view, which exists because the batch is non-empty. Otherwise the
                            // moves run at once.
                            if (!removalsEmpty) {
                                ((AnimationItem) moveBatch.get(0)).holder.itemView.postOnAnimationDelayed(moveRunnable, animationBatch.removeDuration);
                            } else {
                                moveRunnable.run();
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changeBatch = new ArrayList();
                            changeBatch.addAll(changes);
                            animationBatch.changesList.add(changeBatch);
                            changes.clear();
                            // The same runnable type is used for every batch; the third argument
                            // is 0 for moves, 1 for changes and 2 for additions.
                            BatchRunnable changeRunnable = new BatchRunnable(animationBatch, changeBatch, 1);
                            if (!removalsEmpty) {
                                ((ChangeItem) changeBatch.get(0)).oldHolder.itemView.postOnAnimationDelayed(changeRunnable, animationBatch.removeDuration);
                            } else {
                                changeRunnable.run();
                            }
                        }
                        if (!additionsEmpty) {
                            ArrayList additionBatch = new ArrayList();
                            additionBatch.addAll(additions);
                            animationBatch.additionsList.add(additionBatch);
                            additions.clear();
                            BatchRunnable additionRunnable = new BatchRunnable(animationBatch, additionBatch, 2);
                            // Additions run at once only when nothing else was started.
                            if (removalsEmpty && movesEmpty && changesEmpty) {
                                additionRunnable.run();
                            } else {
                                // Otherwise additions wait for the longer of the move and change
                                // durations, plus removeDuration if there were removals. For
                                // example, with removeDuration 120, moveDuration 250 and no
                                // changes, the wait is 120 + max(250, 0) = 370 ms.
                                long removeDuration = animationBatch.removeDuration;
                                ((ViewHolder) additionBatch.get(0)).itemView.postOnAnimationDelayed(additionRunnable, Math.max(!movesEmpty ? animationBatch.moveDuration : 0L, !changesEmpty ? animationBatch.changeDuration : 0L) + (removalsEmpty ? 0L : removeDuration));
                            }
                        }
                    }
                }
                // c1 is cleared on every path, including when there is no item animator or nothing
                // is pending.
                recyclerView.c1 = false;
                return;
            case 7:
                ((StaggeredGridLayoutManager) target).w0();
                return;
            case 8:
                runInvalidation();
                return;
            case 9:
                drainQueue();
                return;
            case 10:
                ((ChainStep) this.target).core.runUpload();
                return;
            case 11:
                BackgroundEvent backgroundEvent = (BackgroundEvent) target;
                H1_2 lifecycleOwner = backgroundEvent.owner;
                ((AppLifecycle) lifecycleOwner.W).verifyThread();
                AppLifecycle appLifecycle = (AppLifecycle) lifecycleOwner.W;
                appLifecycle.getLogger().info.log("Application going to the background");
                // The stored in-background flag is set before the in-memory backgrounded field.
                appLifecycle.getStorage().inBackground.set(true);
                appLifecycle.verifyThread();
                appLifecycle.backgrounded = true;
                AppContext appContext = (AppContext) appLifecycle.context;
                // The background scheduler is touched only when the config is not on the service
                // side. The backgroundScheduleFirst flag decides the order: update then cancel the
                // timer, or cancel then update, with the same arguments either way.
                if (!appContext.config.isServiceSide()) {
                    boolean scheduleFirst = appContext.config.isEnabled(null, Flags.backgroundScheduleFirst);
                    long elapsedTime = backgroundEvent.elapsedTime;
                    BackgroundScheduler backgroundScheduler = appLifecycle.backgroundScheduler;
                    if (scheduleFirst) {
                        backgroundScheduler.update(false, false, elapsedTime);
                        backgroundScheduler.timer.cancel();
                    } else {
                        backgroundScheduler.timer.cancel();
                        backgroundScheduler.update(false, false, elapsedTime);
                    }
                }
                appLifecycle.getLogger().debug.log("Application backgrounded at: timestamp_millis", backgroundEvent.timestampMillis);
                FlagKey flagKey = Flags.registerTriggers;
                // The registerTriggers flag is checked on the lifecycle's context and again on the
                // manager's context, after the manager's thread and initialisation checks.
                if (appContext.config.isEnabled(null, flagKey)) {
                    RegistrationManager manager = appLifecycle.getRegistrationManager();
                    manager.verifyThread();
                    manager.verifyInitialized();
                    AppContext managerContext = (AppContext) manager.context;
                    if (managerContext.config.isEnabled(null, flagKey)) {
                        RemoteService remoteService = ServiceLocator.getService(managerContext);
                        // The task is posted when the service is local, or when it is remote and
                        // reports a version of at least 242600. Older remote services get nothing.
                        if (!remoteService.isRemote() || remoteService.getServiceInfo().getVersion() >= 242600) {
                            RemoteService remoteService2 = ServiceLocator.getService(managerContext);
                            AppInfo appInfo = remoteService2.buildAppInfo(true);
                            // The app info is built from the service fetched just above and sent
                            // to it as a ServiceTask with code 2.
                            remoteService2.post(new ServiceTask(remoteService2, appInfo, 2));
                        }
                    }
                }
                return;
            case 12:
                AnalyticsCore analyticsCore = (AnalyticsCore) target;
                // Components are created in a fixed order, and each is initialised before it is
                // stored on the core.
                analyticsCore.getExecutor().verifyThread();
                analyticsCore.sweeper = new Sweeper(analyticsCore);
                DatabaseHelper databaseHelper = new DatabaseHelper(analyticsCore);
                databaseHelper.initialize();
                analyticsCore.databaseHelper = databaseHelper;
                AppConfig appConfig = analyticsCore.getConfig();
                Clock clock = analyticsCore.clock;
                // The clock is copied into the config only after a null check, so a missing clock
                // fails here rather than later.
                Preconditions.checkNotNull(clock);
                appConfig.clock = clock;
                Uploader uploader = new Uploader(analyticsCore);
                uploader.initialize();
                analyticsCore.uploader = uploader;
                SyncController syncController = new SyncController(analyticsCore);
                syncController.initialize();
                analyticsCore.syncController = syncController;
                Scheduler scheduler = new Scheduler(analyticsCore, 1);
                scheduler.initialize();
                analyticsCore.scheduler = scheduler;
                ConfigScheduler configScheduler = new ConfigScheduler(analyticsCore);
                configScheduler.initialize();
                analyticsCore.configScheduler = configScheduler;
                analyticsCore.chainStep = new ChainStep(analyticsCore);
                // A mismatch between expected and initialised component counts is only logged;
                // initialised is still set to true just below.
                if (analyticsCore.expectedComponents != analyticsCore.initializedComponents) {
                    analyticsCore.getLogger().error.log(analyticsCore.expectedComponents, analyticsCore.initializedComponents, "Not all upload components initialized");
                }
                analyticsCore.initialized = true;
                analyticsCore.getExecutor().verifyThread();
                DatabaseHelper databaseHelper2 = analyticsCore.databaseHelper;
                // Each helper read back from the core is checked with checkComponent before use.
                AnalyticsCore.checkComponent(databaseHelper2);
                databaseHelper2.cleanUp();
                DatabaseHelper databaseHelper3 = analyticsCore.databaseHelper;
                AnalyticsCore.checkComponent(databaseHelper3);
                databaseHelper3.verifyThread();
                databaseHelper3.verifyInitialized();
                boolean available = databaseHelper3.isDatabaseAvailable();
                FlagKey flagKey2 = Flags.triggerUriMaxAge;
                // Stale trigger URIs are pruned only when the database is available and the
                // max-age flag is non-zero. The flag's value must be a Long, because it is cast to
                // one.
                if (available && ((Long) flagKey2.get(null)).longValue() != 0) {
                    SQLiteDatabase database = databaseHelper3.getWritableDatabase();
                    ((AppContext) databaseHelper3.context).timeSource.getClass();
                    // abs() removes rows too far from now in either direction, and the string
                    // arguments are compared as integers. With a max age of 1000, a row 500 ms old
                    // stays, while rows 1500 ms in the past or 1500 ms in the future are both
                    // deleted.
                    int delete = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(flagKey2.get(null))});
                    if (delete > 0) {
                        databaseHelper3.getLogger().verbose.log("Deleted stale trigger uris. rowsDeleted", Integer.valueOf(delete));
                    }
                }
                // Only the first run, when the stored time is still 0, stamps the initialisation
                // time; later runs keep it.
                if (analyticsCore.uploader.initTime.get() == 0) {
                    StoredTimestamp initTime = analyticsCore.uploader.initTime;
                    analyticsCore.getTimeSource().getClass();
                    initTime.set(System.currentTimeMillis());
                }
                // The upload starts last, once every component exists and the database has been
                // pruned.
                analyticsCore.runUpload();
                return;
            case 13:
                AppContext appContext2 = (AppContext) target;
                TriggerLoader triggerLoader = appContext2.triggerLoader;

                AppContext.requireLoader(triggerLoader);
                triggerLoader.verifyThread();
                // Only eligibility 1 starts registration; every other value only logs a warning.
                if (triggerLoader.getEligibility() == 1) {
                    RegistrationManager registrationManager = appContext2.registrationManager;
                    AppContext.requireManager(registrationManager);
                    // The registration manager is run on a new thread through a TaskRunner of kind
                    // 3, whose target is set after construction.
                    TaskRunner taskRunner = new TaskRunner(3);
                    taskRunner.target = registrationManager;
                    new Thread(taskRunner).start();
                } else {
                    Logger2 logger2 = appContext2.logger;
                    AppContext.requireLogger(logger2);
                    logger2.warning.log("registerTrigger called but app not eligible");
                }
                return;

            case 14:
                ConnectedActivity connectedActivity = (ConnectedActivity) target;
                TextView durationView = connectedActivity.mDuration;
                // A null mDuration makes throwUninitialized throw, so the throw null after it is
                // normally never reached.
                if (durationView == null) {
                    KotlinIntrinsics.throwUninitialized("mDuration");
                    throw null;
                }
                KotlinIntrinsics.checkParameterNotNull("c", connectedActivity);
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
                // A missing preference gives "0", which means the start time is now. The stored
                // value has to match the yyyy-MM-dd HH:mm:ss pattern to be parsed.
                String connectionTime = connectedActivity.getSharedPreferences("APPDATA", Context.MODE_PRIVATE).getString("CONNECTION_TIME", "0");
                KotlinIntrinsics.checkNotNull(connectionTime);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                Date date = new Date();
                try {
                    Date parsed;
                    // With "0", now is formatted and parsed back at whole-second precision, so the
                    // elapsed time is the 0 to 999 ms dropped by formatting and the display shows
                    // 00:00:00.
                    if (connectionTime.equals("0")) {
                        parsed = dateFormat.parse(now);
                    } else {
                        parsed = dateFormat.parse(connectionTime);
                    }
                    KotlinIntrinsics.checkNotNull(parsed);
                    date = parsed;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Elapsed milliseconds between now and the parsed start time.
                long timeMillis = new Date().getTime() - date.getTime();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // Hours, minutes within the hour, and seconds within the minute. For 3,725,000 ms:
                // 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05. %02d
                // sets a minimum width, so 100 or more hours prints more digits.
                durationView.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", timeUnit.toHours(timeMillis), timeUnit.toMinutes(timeMillis) - TimeUnit.HOURS.toMinutes(timeUnit.toHours(timeMillis)), timeUnit.toSeconds(timeMillis) - TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(timeMillis))));
                // Reposts this same runnable every 100 ms on the activity's handler, so the
                // display keeps updating until the runnable is removed from that handler.
                connectedActivity.handler.postDelayed(this, 100L);
                return;

            case 15:
                releaseWakeLockOnTimeout();
                return;
            case 16:
                cancelTimer();
                return;
            case 17:
                display.DisplayTask displayTask = (display.DisplayTask) target;

                FiamHolder fiamHolder = displayTask.manager.holder;
                shared.FiamDisplay current = fiamHolder.current;
                shared.FiamDisplay fiamDisplay = displayTask.display;
                // A message counts as showing only if one is stored and its root view is still
                // shown; a stale reference to a hidden view does not block a new one.
                boolean alreadyShown = current != null && current.getRootView().isShown();
                Activity activity = displayTask.activity;
                if (alreadyShown) {
                    FiamLog.debug("Fiam already active. Cannot show new Fiam.");
                } else if (activity.isFinishing() || activity.isDestroyed()) {
                    FiamLog.debug("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                } else {
                    fiam.FiamParams params = fiamDisplay.getParams();
                    int width = params.width.intValue();
                    int height = params.height.intValue();
                    int flags = params.flags.intValue();
                    // An attached-dialog window with a translucent pixel format, sized and flagged
                    // from the display's params.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, flags, PixelFormat.TRANSLUCENT);
                    Rect insets = FiamHolder.getInsets(activity);
                    // A top-anchored window is pushed down by the top inset.
                    if ((params.gravity.intValue() & Gravity.TOP) == Gravity.TOP) {
                        layoutParams.y = insets.top;
                    }
                    // dimAmount 0.3 sets the dimming of what lies behind; windowAnimations 0
                    // selects no window animation.
                    layoutParams.dimAmount = 0.3f;
                    layoutParams.gravity = params.gravity.intValue();
                    layoutParams.windowAnimations = 0;
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    // The window is added before the insets are read again; that second reading is
                    // only logged.
                    windowManager.addView(fiamDisplay.getRootView(), layoutParams);
                    Rect windowInsets = FiamHolder.getInsets(activity);
                    FiamLog.debugValues("Inset (top, bottom)", windowInsets.top, windowInsets.bottom);
                    FiamLog.debugValues("Inset (left, right)", windowInsets.left, windowInsets.right);
                    if (fiamDisplay instanceof modal.ModalFiam) {
                        Action action = new Action(23, fiamDisplay);
                        // A full-width modal gets the swipe listener and a narrower one the drag
                        // listener; both are given action 23.
                        View.OnTouchListener touchListener = params.width.intValue() == ViewGroup.LayoutParams.MATCH_PARENT ? new SwipeListener(fiamDisplay.getDialogView(), action) : new fiam.DragListener(fiamDisplay.getDialogView(), action, layoutParams, windowManager, fiamDisplay);
                        fiamDisplay.getDialogView().setOnTouchListener(touchListener);
                    }
                    // The display is stored as current only after it has been added, which is the
                    // value the next run's check reads.
                    fiamHolder.current = fiamDisplay;
                }
                // This block runs after the if/else, whether or not the window was just added.
                if (fiamDisplay.getParams().animate) {
                    display.DisplayManager displayManager = displayTask.manager;
                    fiam.InsetHandler insetHandler = displayManager.animator;
                    ViewGroup rootView = fiamDisplay.getRootView();
                    // getClass() here only forces a NullPointerException when the animator is
                    // null.
                    insetHandler.getClass();
                    // The view starts transparent and is moved up by its own measured height
                    // within 1 ms, above its resting place. ViewPropertyAnimator starts on its
                    // own, so no start call is needed, and the SlideListener gets the view and the
                    // application.
                    rootView.setAlpha(0.0f);
                    rootView.measure(-2, -2);
                    int measuredHeight = rootView.getMeasuredHeight();
                    Point point = new Point(0, measuredHeight * (-1));
                    rootView.animate().translationX(point.x).translationY(point.y).setDuration(1L).setListener(new anim.SlideListener(rootView, displayManager.application));
                }

                return;
            case 18:
                androidx.fragment.app.e transition = (androidx.fragment.app.e) target;
                transition.b.endViewTransition(transition.c);
                transition.d.d();
                return;
            case 19:
                l_2 fragment = (l_2) target;
                fragment.O0.onDismiss(fragment.W0);
                return;
            case 20:
                ((G_2) target).y(true);
                return;
            case 21:
                dispatchPendingValue();
                return;
            case 22:
                com.bumptech.glide.i_2 requestManager = (com.bumptech.glide.i_2) target;
                requestManager.W.c(requestManager);
                return;
            case 23:
                Worker worker = (Worker) target;
                try {
                    // g's result goes to Y.j, and any Throwable, Errors included, goes to Y.k, so
                    // nothing escapes run from this branch.
                    WorkResult result = worker.g();
                    worker.Y.j(result);
                    return;
                } catch (Throwable throwable) {
                    worker.Y.k(throwable);
                    return;
                }
            case 24:
                sheet.SheetTask sheetTask = (sheet.SheetTask) target;
                // pending is cleared before the state is applied.
                sheetTask.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) sheetTask.behavior;
                DragHelper dragHelper = bottomSheetBehavior.K;
                // While the drag helper is settling, the same state is requested again through
                // setState. Otherwise B is applied only when J is 2, and any other J does nothing.
                if (dragHelper != null && dragHelper.isSettling()) {
                    sheetTask.setState(sheetTask.state);
                    return;
                } else if (bottomSheetBehavior.J == 2) {
                    bottomSheetBehavior.B(sheetTask.state);
                    return;
                } else {
                    return;
                }
            case 25:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) target;
                // After marking the drawable running, invalidateSelf asks it to be drawn again.
                animatedDrawable.setRunning(true);
                animatedDrawable.invalidateSelf();
                return;
            case 26:
                proxy.StateMachine stateMachine = (proxy.StateMachine) target;
                // Only state 2 moves to 3. A nextState of 2 is bumped to 3 as well, and only then
                // is the callback told the new status; other states are left alone and no callback
                // is made.
                if (stateMachine.state == 2) {
                    stateMachine.state = 3;
                    if (stateMachine.nextState == 2) {
                        stateMachine.nextState = 3;
                    }
                    ((ProxyClient) stateMachine.callback).onStatus(stateMachine.getStatus());
                    return;
                }
                return;
            case 27:
                OpenVPNService openVPNService = (OpenVPNService) target;
                // An existing device-state receiver is unregistered first, so registering the new
                // one does not leave two registered through this path.
                if (OpenVPNService.getDeviceStateReceiver(openVPNService) != null) {
                    openVPNService.unregisterDeviceStateReceiver();
                }
                openVPNService.registerDeviceStateReceiver(OpenVPNService.getStateListener(openVPNService));
                return;
            case 28:
                int port = 9050;
                String host = "127.0.0.1";
                ProxyClient proxyClient = (ProxyClient) target;
                // Connects to a fixed loopback address and port, then registers the client's
                // session with the shared ReferenceCleaner.
                proxyClient.connect(host, Integer.toString(port), 3, false);
                refs.ReferenceCleaner.getInstance().register(proxyClient.session);
                return;
            default:
                ToggleView toggleView = (ToggleView) target;
                // pendingUpdate is cleared before drawableStateChanged runs.
                toggleView.pendingUpdate = null;
                toggleView.drawableStateChanged();
        }
    }

    /**
     * Collects invalidated table ids under the database's read lock and tells observers about
     * them.
     */
    private void runInvalidation() {
        shared.InvalidationTracker invalidationTracker = (shared.InvalidationTracker) target;
        Lock readLock = invalidationTracker.database.transactionLock.readLock();
        KotlinIntrinsics.checkExpressionNotNull("readWriteLock.readLock()", readLock);
        // The read lock is held for all the database work below and released in the outer finally,
        // including on the early returns.
        readLock.lock();
        // set starts empty, so early returns and caught failures notify no observer.
        Set set = EmptySets.INSTANCE;
        try {
            if (!invalidationTracker.isInitialized()) {
                return;
            }
            // compareAndSet lets only one run consume a refresh request. The flag is cleared
            // before the transaction check below, so a run that finds an open transaction still
            // uses up the request.
            if (!invalidationTracker.pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            // Nothing is collected while a transaction is open.
            if (invalidationTracker.database.getOpenHelper().getConnection().inTransaction()) {
                return;
            }
            sqlite.DatabaseConnection connection = invalidationTracker.database.getOpenHelper().getConnection();
            // The ids are read inside their own transaction, and it ends in finally whether or not
            // collecting succeeds.
            connection.beginTransaction();
            try {
                set = collectInvalidatedIds();
                connection.setTransactionSuccessful();
            } finally {
                connection.endTransaction();
            }
        } catch (IllegalStateException | SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
            set = EmptySets.INSTANCE;
        } finally {
            readLock.unlock();
        }
        // Observers are called after the read lock is released, under the observer map's lock, and
        // only when at least one id was found.
        if (!set.isEmpty()) {
            synchronized (invalidationTracker.observerMap) {
                for (Map.Entry entry : invalidationTracker.observerMap) {
                    ((shared.Observer) entry.getValue()).notifyInvalidated(set);
                }
            }
        }
    }

    /**
     * Returns the ids in column 0 of every log row flagged invalidated = 1. For example, flagged
     * rows 3 and 7 give {3, 7} and trigger a sync bridge refresh, while no flagged rows give an
     * empty set and no refresh. target must be the invalidation tracker.
     */
    public sets.IntSet collectInvalidatedIds() {
        shared.InvalidationTracker invalidationTracker = (shared.InvalidationTracker) target;
        sets.IntSet intSet = new sets.IntSet();
        Cursor query = invalidationTracker.database.query(new H1_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 12), null);
        try {
            while (query.moveToNext()) {
                intSet.add(query.getInt(0));
            }
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                CursorCloser.closeFinally(query, throwable);
            }
        }
        CursorCloser.closeFinally(query, null);
        sets.IntSet invalidated = SetUtils.build(intSet);
        // A refresh happens only when something was invalidated, and then a sync bridge must exist
        // or this throws.
        if (!invalidated.backingMap.isEmpty()) {
            if (invalidationTracker.syncBridge == null) {
                throw new IllegalStateException("Required value was null.");
            }
            sqlite.SyncBridge syncBridge = invalidationTracker.syncBridge;
            if (syncBridge == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            syncBridge.refresh();
        }
        return invalidated;
    }

    /**
     * Runs queued tasks one at a time until nextTask returns null.
     */
    private void drainQueue() {
        while (true) {
            tasks.TaskQueue taskQueue = (tasks.TaskQueue) target;
            tasks.QueuedTask queuedTask;
            // A task is taken under the queue's monitor but run outside it, so other threads can
            // queue work while it runs.
            synchronized (taskQueue) {
                queuedTask = taskQueue.nextTask();
            }
            if (queuedTask == null) {
                return;
            }
            tasks.TaskRecord taskRecord = queuedTask.record;
            KotlinIntrinsics.checkNotNull(taskRecord);
            tasks.TaskQueue taskQueue2 = (tasks.TaskQueue) target;
            boolean isLoggable = tasks.TaskQueue.logger.isLoggable(Level.FINE);
            long startNanos;
            // Timing is measured only when FINE logging is on; otherwise startNanos stays -1 and
            // is never read.
            if (isLoggable) {
                Backend startBackend = taskRecord.owner.backend;
                startNanos = System.nanoTime();
                TraceLog.log(queuedTask, taskRecord, "starting");
            } else {
                startNanos = -1L;
            }
            try {
                tasks.TaskQueue.runTask(taskQueue2, queuedTask);
            } catch (Throwable throwable) {
                try {
                    // Hands the queue to a new thread before the failure propagates.
                    ((ThreadPoolExecutor) taskQueue2.backend.executor).execute(this);
                    throw throwable;
                } finally {
                    if (isLoggable) {
                        Backend failedBackend = taskRecord.owner.backend;
                        TraceLog.log(queuedTask, taskRecord, KotlinIntrinsics.stringPlus("failed a run in ", TraceLog.formatDuration(System.nanoTime() - startNanos)));
                    }
                }
            }
            if (isLoggable) {
                Backend finishedBackend = taskRecord.owner.backend;
                TraceLog.log(queuedTask, taskRecord, KotlinIntrinsics.stringPlus("finished run in ", TraceLog.formatDuration(System.nanoTime() - startNanos)));
            }
        }
    }

    /**
     * Under the holder's lock, a held wake lock is logged and fully released. If it is still held
     * after releaseAll, the count is forced to 1 and one more release is made. A lock that is not
     * held is left untouched.
     */
    private void releaseWakeLockOnTimeout() {
        wakelock.WakeLockHolder wakeLockHolder = (wakelock.WakeLockHolder) target;
        Object lock = wakeLockHolder.lock;
        synchronized (lock) {
            if (wakeLockHolder.isHeld()) {
                Log.e("WakeLock", String.valueOf(wakeLockHolder.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                wakeLockHolder.releaseAll();
                if (wakeLockHolder.isHeld()) {
                    wakeLockHolder.acquireCount = 1;
                    wakeLockHolder.release();
                }
            }
        }
    }

    /**
     * Only the first pass checks state. If it is already 4, the value this method sets while
     * draining, another drain owns the queue and this one returns. Otherwise runCount is
     * incremented and the state becomes 4.
     */
    private void drainSequentialQueue() {
        boolean interrupted = false;
        try {
            boolean started = false;
            while (true) {
                Runnable runnable;
                synchronized (((SequentialExecutor) this.target).queue) {
                    if (!started) {
                        int state = ((SequentialExecutor) this.target).state;
                        if (state == 4) {
                            return;
                        }
                        ((SequentialExecutor) this.target).runCount++;
                        ((SequentialExecutor) this.target).state = 4;
                        started = true;
                    }
                    // Each task is polled under the queue lock. An empty queue sets the state back
                    // to 1 inside the same lock, so a task added later starts a new drain. For a
                    // queue [a, b], a and b run, then the empty poll ends the drain.
                    runnable = (Runnable) ((SequentialExecutor) this.target).queue.poll();
                    if (runnable == null) {
                        ((SequentialExecutor) this.target).state = 1;
                        return;
                    }
                }
                // Clearing the interrupt flag before each task keeps an earlier interrupt from
                // reaching it. The flags are collected and restored on the thread in finally.
                interrupted |= Thread.interrupted();
                try {
                    runnable.run();
                } catch (RuntimeException runtimeException) {
                    LogUtil.error("SequentialExecutor", "Exception while executing runnable " + runnable, runtimeException);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void cancelTimer() {
        timers.TimerHolder timerHolder = (timers.TimerHolder) target;

        // Cancels the stored timer task under the holder's lock if there is one; the field itself
        // is left set.
        synchronized (timerHolder.lock) {
            timers.TimerTask timerTask = (timers.TimerTask) timerHolder.timer;
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
    }

    private void dispatchPendingValue() {
        Object obj;
        A_2 source = (A_2) target;
        // f is read and reset to A_2.k in one locked step, so a concurrent writer sees the reset.
        // j then receives the taken value outside the lock.
        synchronized (source.a) {
            obj = source.f;
            source.f = A_2.k;
        }
        source.j(obj);
    }
}
