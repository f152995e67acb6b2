/*
 * Runs one of two kinds of work, chosen by mode, and reuses its untyped fields for different
 * objects. Mode 0 reposts itself as mode 1 on MainActivity's UI thread. Mode 1 shows a two-choice
 * dialog with the settings' button label and listeners that carry the title and count. Mode 2,
 * built by the UploadTask constructor, runs a repository CriticalSection under the guard. It then
 * uploads at once when a network is connected, or runs a NoNetworkSection under the same guard. A
 * GuardException reschedules the upload with the count one higher, and the completion runnable
 * always runs.
 */
package app.listeners;

import lambdas.CriticalSection;
import app.core.ConfigHolder;
import app.core.DialogsKt;
import runtime.KotlinIntrinsics;
import storage.EventDatabase;
import storage.EventRepository;
import sync.Guard;
import sync.GuardException;
import transport.UploadTarget;
import upload.NoNetworkSection;
import upload.RetryScheduler;
import upload.UploadTask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privotia.smart.activities.MainActivity;

import java.util.Objects;

import org.json.JSONObject;

public final class MainTaskRunnable implements Runnable {
    public final int mode;
    /**
     * Holds MainActivity in modes 0 and 1 and UploadTask in mode 2; run casts it according to
     * mode.
     */
    public final Object owner;
    /**
     * Holds the message string in modes 0 and 1 and the UploadTarget in mode 2.
     */
    public final Object text;
    /**
     * Holds the message title in modes 0 and 1 and the completion Runnable in mode 2.
     */
    public final Object title;
    /**
     * Passed to both dialog listeners in mode 1. In mode 2 it is the attempt number given to
     * uploadNow, NoNetworkSection and the retry.
     */
    public final int count;

    public MainTaskRunnable(MainActivity mainActivity, String text, String title, int count, int mode) {
        this.mode = mode;
        this.owner = mainActivity;
        this.text = text;
        this.title = title;
        this.count = count;
    }

    @Override
    public final void run() {
        int i = count;
        Object ownerObject = owner;
        Object titleObject = title;
        Object textObject = text;
        switch (mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity) ownerObject;
                KotlinIntrinsics.checkNotNullParameter("this$0", mainActivity);
                // Instead of building the dialog here, mode 0 hands the same fields to a new mode
                // 1 instance through runOnUiThread. runOnUiThread runs it immediately if the
                // caller is already on the UI thread.
                mainActivity.runOnUiThread(new MainTaskRunnable(mainActivity, (String) textObject, (String) titleObject, i, 1));
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) ownerObject;
                KotlinIntrinsics.checkNotNullParameter("this$0", mainActivity);
                String message = (String) textObject;
                KotlinIntrinsics.checkNotNull(message);
                JSONObject config = ConfigHolder.settings;
                KotlinIntrinsics.checkNotNull(config);
                // A missing MessageButton entry falls back to "OK"; settings itself must be
                // loaded, or checkNotNull throws.
                String buttonText = config.optString("MessageButton", "OK");
                KotlinIntrinsics.checkNotNullExpressionValue("optString(...)", buttonText);
                DialogsKt.showChoice(mainActivity, message, buttonText, new MessageAckListener((String) titleObject, mainActivity, i, 0), new MessageVersionListener(i, 0, mainActivity));
                return;
            }
            default: {
                UploadTarget target = (UploadTarget) textObject;
                Runnable runnable = (Runnable) titleObject;
                UploadTask task = (UploadTask) ownerObject;
                Guard guard = task.guard;
                try {
                    EventRepository repository = task.repository;
                    Objects.requireNonNull(repository);
                    // The guard is cast to EventDatabase. A GuardException from either runLocked
                    // call skips the rest of the try and goes to the catch below.
                    CriticalSection cleanUp = new CriticalSection(19, repository);
                    ((EventDatabase) guard).runLocked(cleanUp);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) task.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when there is no network, which is treated
                    // the same as disconnected.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        task.uploadNow(target, i);
                    } else {
                        NoNetworkSection noNetwork = new NoNetworkSection(task, target, i);
                        ((EventDatabase) guard).runLocked(noNetwork);
                    }
                } catch (GuardException e) {
                    RetryScheduler scheduler = task.scheduler;
                    // The retry uses count + 1, e.g. a failed attempt 2 is rescheduled as attempt
                    // 3, with false as the last argument.
                    i++;
                    scheduler.schedule(target, i, false);
                } finally {
                    // The finally block runs the completion runnable after an upload, the
                    // no-network path, a GuardException or any other exception.
                    runnable.run();
                }
                return;
            }
        }
    }

    /**
     * Fixes mode 2 and stores the target in text and the runnable in title, matching the casts in
     * run.
     */
    public MainTaskRunnable(UploadTask task, UploadTarget target, int count, Runnable runnable) {
        this.mode = 2;
        this.owner = task;
        this.text = target;
        this.count = count;
        this.title = runnable;
    }
}
