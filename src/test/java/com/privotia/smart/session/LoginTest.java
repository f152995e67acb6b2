/*
 * Runs the login screen the splash screen opens when no account is stored. logIn types both fields
 * and taps the button. Results are read from the next screen, the next dialog, the preferences and
 * ConfigHolder. The cases cover a remembered login that refills the fields and the server's
 * refusal dialogs. They also cover an empty field, and an outage followed by a retry that falls
 * back from a dead primary host. A local recorder shows the credentials are sent in a POST body.
 */
package com.privotia.smart.session;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.PlansActivity;

import io.github.inflationx.calligraphy3.TypefaceUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The login screen as the splash screen opens it for a start without a stored account. */
public class LoginTest extends SessionTestBase {

    private LoginActivity loginScreen() throws Exception {
        launch();
        return host.screen(LoginActivity.class);
    }

    private void logIn(LoginActivity screen, String user, String password) {
        type(screen, R.id.usernameField, user);
        type(screen, R.id.passwordField, password);
        screen.findViewById(R.id.logInButton).performClick();
    }

    @Test
    public void aGoodLoginStoresTheAccountAndOpensTheMainScreen() throws Exception {
        LoginActivity screen = loginScreen();
        ((CheckBox) screen.findViewById(R.id.rememberMeCheckBox)).setChecked(true);
        // Typed as "Demo", but stored as "demo".
        logIn(screen, "Demo", "demo1234");
        host.screen(MainActivity.class);
        assertEquals("demo", prefs().getString("USERNAME", ""));
        assertFalse(prefs().getAll().toString().contains("demo1234")); // kept sealed, under PASSWORD and _PASSWORD
        assertEquals("ok", ConfigHolder.user.getString("Status"));

        // Opened again without a logout, so the fields come from the remembered account.
        LoginActivity again = host.open(LoginActivity.class);
        EditText user = again.findViewById(R.id.usernameField);
        assertEquals("demo", user.getText().toString());
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.passwordField)).getText().toString());
        // the app's start (Application.onCreate) gave every inflated view its default font
        assertSame(TypefaceUtils.load(host.app.getAssets(), "AirbnbCerealRegular.ttf"), user.getTypeface());
    }

    /** Each reply depends on the request: wrong password (one-button alert), expired or locked account (two buttons). */
    @Test
    public void refusedLoginsShowTheirDialogsAndStoreNothing() throws Exception {
        LoginActivity screen = loginScreen();
        logIn(screen, "demo", "demo9999");
        Dialog dialog = nextDialog();
        assertEquals("Wrong username or password", text(dialog, R.id.dialogBox_message));
        // The cancel button is INVISIBLE, not GONE, in the one-button form.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
        tap(dialog, R.id.ok_button);
        assertFalse(dialog.isShowing());

        logIn(screen, "olduser", "expired1");
        dialog = nextDialog();
        assertEquals("Your account has expired", text(dialog, R.id.dialogBox_message));
        assertEquals("Buy a plan", text(dialog, R.id.ok_button));
        assertEquals("Close", text(dialog, R.id.cancel_button));
        // Close only dismisses the dialog; no screen is started. The same login is then repeated,
        // and "Buy a plan" opens PlansActivity.
        tap(dialog, R.id.cancel_button);
        assertFalse(dialog.isShowing());
        assertNull(host.nextScreen());
        logIn(screen, "olduser", "expired1");
        tap(nextDialog(), R.id.ok_button);
        host.screen(PlansActivity.class);

        logIn(screen, "lockeduser", "locked1");
        dialog = nextDialog();
        assertEquals("Your account is locked", text(dialog, R.id.dialogBox_message));
        tap(dialog, R.id.ok_button);
        // OK on the locked dialog opens the site's locked page. USERNAME stays empty because no
        // refused login stored anything.
        assertEquals(base + "/site/locked", startedLink());
        assertEquals("", prefs().getString("USERNAME", ""));
    }

    @Test
    public void anEmptyFieldIsRefusedAndTheRegisterButtonOpensTheAccountLink() throws Exception {
        LoginActivity screen = loginScreen();
        // An empty password alone is enough to trigger the refusal.
        logIn(screen, "demo", "");
        Dialog dialog = nextDialog();
        assertEquals("Please enter your username and password", text(dialog, R.id.dialogBox_message));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cancel_button).getVisibility());
        // The cross button closes the dialog as well.
        tap(dialog, R.id.btn_cross);
        assertFalse(dialog.isShowing());
        // ConfigHolder.services stays null, so the refused attempt loaded nothing.
        assertNull(ConfigHolder.services);

        screen.findViewById(R.id.registerButton).performClick();
        assertEquals(base + "/site/forget-account", startedLink());
    }

    @Test
    public void withoutTheServerRetryIsOfferedAndAFailingPrimaryHostFallsBack() throws Exception {
        LoginActivity screen = loginScreen();
        // Stopped before logging in, so the first attempt fails with a Retry button.
        BackendServer.stop();
        logIn(screen, "demo", "demo1234");
        Dialog dialog = nextDialog();
        assertEquals("Unable to connect to the server", text(dialog, R.id.dialogBox_message));
        assertEquals("Retry", text(dialog, R.id.ok_button));

        // Restarted on the same port before Retry is tapped.
        BackendServer.start(port, Paths.get("stubs/server/data.json"));
        // Port 0 gives a free port, and closing the socket at the end of the try block leaves
        // nothing listening there. googleUrl thus points at a dead address, and the retry can only
        // reach the main screen by falling back.
        try (ServerSocket free = new ServerSocket(0)) {
            NetworkClient.googleUrl = "http://127.0.0.1:" + free.getLocalPort() + "/login";
        }
        tap(dialog, R.id.ok_button);
        host.screen(MainActivity.class);
        assertEquals("", prefs().getString("_USERNAME", "")); // "remember me" was not checked
    }

    /** The credentials travel in the request's body, not in its URL, which servers and proxies log. */
    @Test
    public void theCredentialsStayOutOfTheUrl() throws Exception {
        LoginActivity screen = loginScreen();
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer recorder = recorder(requests);
        try {
            NetworkClient.googleUrl = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/login";
            logIn(screen, "demo", "demo1234");
            // Polls for up to 20 000 ms until the recorder has seen a request.
            assertTrue(host.waitFor(() -> !requests.isEmpty(), 20_000));
        } finally {
            recorder.stop(0);
        }
        assertEquals("POST /login username=demo&password=demo1234", requests.get(0));
    }
}
