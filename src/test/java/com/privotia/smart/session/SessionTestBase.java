/*
 * Adds the steps a user takes to the shared app test setup: waiting for and tapping message
 * dialogs, typing into fields, and reading the link of the last view intent. It also offers a
 * local HTTP server that only records requests. nextDialog remembers the dialog it last returned,
 * so successive calls within one test walk through the dialogs in the order the app shows them.
 */
package com.privotia.smart.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.privotia.smart.R;
import com.privotia.smart.testing.AppTestBase;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes in the session screens: typing, the message dialogs and their buttons, the links. */
public abstract class SessionTestBase extends AppTestBase {
    /**
     * The dialog nextDialog returned last, so the next call waits for a different one instead of
     * returning the same dialog again.
     */
    private Dialog seen;

    /** The next message dialog the app shows (progress dialogs are passed over). */
    protected Dialog nextDialog() throws Exception {
        assertTrue("no dialog shown", host.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only dialogs with a dialogBox_message view count, which is how progress dialogs are
            // passed over, and the identity check against seen skips the one already handed out.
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
        // Each call takes the oldest started activity not yet taken, and the assertion fails if
        // that intent is not ACTION_VIEW.
        Intent view = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** A server on this machine that answers each request with an empty 200 and adds "METHOD target body" to the list. */
    protected static HttpServer recorder(List<String> requests) throws IOException {
        // Port 0 lets the OS choose a free port, which the caller can read from
        // server.getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 means the reply has no body, so close alone completes the exchange.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
