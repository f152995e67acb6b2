package com.privotia.smart.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.privotia.smart.R;
import com.privotia.smart.testing.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes in the session screens: typing, the message dialogs and their buttons, the links. */
public abstract class SessionTestBase extends AppTestBase {
    private Dialog seen;

    /** The next message dialog the app shows (progress dialogs are passed over). */
    protected Dialog nextDialog() throws Exception {
        assertTrue("no dialog shown", host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != seen && d.isShowing() && d.findViewById(R.id.dialogBox_message) != null;
        }, 20_000));
        seen = ShadowDialog.getLatestDialog();
        return seen;
    }

    /** Taps a button of a dialog and lets the app act on it. */
    protected void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        host.pump();
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    protected String startedLink() {
        Intent view = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
