/*
 * Shows modal alert dialogs on an AppCompatActivity and ties each one to that activity's
 * lifecycle. Every public method builds a dialog, registers it through setLifecycleObserver, then
 * shows it only if the activity is not finishing. The observer dismisses a visible dialog when the
 * activity is destroyed, and any dismiss of the dialog removes the observer again.
 */
package net.melvono.tunnelingbase.tools;

import android.app.Dialog;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class DialogTools {
    
    public static void showError(AppCompatActivity activity, String errorMessage, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle("خطا")
                .setMessage(errorMessage)
                .setPositiveButton("OK", (dialogInterface, which) -> {
                    // Dismissing fires the listener installed by setLifecycleObserver, which
                    // unregisters the lifecycle observer.
                    dialogInterface.dismiss();
                })
                .create();
        // Registered before show so the destroy handling is already in place as soon as the dialog
        // can appear.
        setLifecycleObserver(dialog, activity);
        // A finishing activity gets no dialog; the observer then stays registered until that
        // activity's own destroy event, where isShowing is false and nothing is dismissed.
        if (!activity.isFinishing())
            dialog.show();
    }
    
    public static void showError(AppCompatActivity activity, String errorMessage, String nameOfPositive, DialogInterface.OnClickListener positiveOnClickListener, String nameOfNegative, DialogInterface.OnClickListener negativeOnClickListener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle("خطا")
                .setMessage(errorMessage)
                .setPositiveButton(nameOfPositive, positiveOnClickListener)
                .setNegativeButton(nameOfNegative, negativeOnClickListener)
                .create();
        setLifecycleObserver(dialog, activity);
        if (!activity.isFinishing())
            dialog.show();
    }
    
    public static void showError(AppCompatActivity activity, String errorMessage, String nameOfPositive, DialogInterface.OnClickListener positiveOnClickListener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle("خطا")
                .setMessage(errorMessage)
                .setPositiveButton(nameOfPositive, positiveOnClickListener)
                .create();
        setLifecycleObserver(dialog, activity);
        if (!activity.isFinishing())
            dialog.show();
    }
    
    public static void showMessage(AppCompatActivity activity, String messageBody, String title, String nameOfPositive, DialogInterface.OnClickListener positiveOnClickListener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(cancelable)
                .setTitle(title)
                .setMessage(messageBody)
                .setPositiveButton(nameOfPositive, positiveOnClickListener)
                .create();
        setLifecycleObserver(dialog, activity);
        if (!activity.isFinishing())
            dialog.show();
    }
    
    /**
     * Pairs a lifecycle observer with a dismiss listener so the two undo each other: destroy
     * closes the dialog, and any close removes the observer so the lifecycle no longer holds it or
     * the dialog it captures.
     */
    private static void setLifecycleObserver(Dialog dialog, LifecycleOwner owner) {
        LifecycleObserver dialogObserver = (LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing())
                dialog.dismiss();
        };
        owner.getLifecycle().addObserver(dialogObserver);

        DialogInterface.OnDismissListener dismissListener = dismissed -> owner.getLifecycle().removeObserver(dialogObserver);

        // setOnDismissListener replaces any earlier dismiss listener on this dialog, so callers
        // must not rely on one set before this call.
        dialog.setOnDismissListener(dismissListener);
    }
}
