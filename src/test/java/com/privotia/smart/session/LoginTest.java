package com.privotia.smart.session;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import app.core.ConfigHolder;
import app.listeners2.NetworkClient;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.PlansActivity;

import org.junit.Test;

import java.net.ServerSocket;
import java.nio.file.Paths;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The login screen as the splash screen opens it for a start without a stored account. */
public class LoginTest extends SessionTestBase {

    private LoginActivity loginScreen() throws Exception {
        launch();
        return nextScreen(LoginActivity.class);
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
        logIn(screen, "Demo", "demo1234");
        nextScreen(MainActivity.class);
        assertEquals("demo", prefs().getString("USERNAME", ""));
        assertEquals("demo1234", prefs().getString("PASSWORD", ""));
        assertEquals("ok", ConfigHolder.user.getString("Status"));

        LoginActivity again = open(LoginActivity.class);
        assertEquals("demo", ((EditText) again.findViewById(R.id.usernameField)).getText().toString());
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.passwordField)).getText().toString());
    }

    /** Each reply depends on the request: wrong password, expired account, locked account. */
    @Test
    public void refusedLoginsShowTheirDialogsAndStoreNothing() throws Exception {
        LoginActivity screen = loginScreen();
        logIn(screen, "demo", "demo9999");
        Dialog dialog = nextDialog();
        assertEquals("Wrong username or password", text(dialog, R.id.dialogBox_message));
        tap(dialog, R.id.ok_button);

        logIn(screen, "olduser", "expired1");
        dialog = nextDialog();
        assertEquals("Your account has expired", text(dialog, R.id.dialogBox_message));
        tap(dialog, R.id.ok_button);
        nextScreen(PlansActivity.class);

        logIn(screen, "lockeduser", "locked1");
        dialog = nextDialog();
        assertEquals("Your account is locked", text(dialog, R.id.dialogBox_message));
        tap(dialog, R.id.ok_button);
        assertEquals("http://127.0.0.1:" + port + "/site/locked", startedLink());
        assertEquals("", prefs().getString("USERNAME", ""));
    }

    @Test
    public void anEmptyFieldIsRefusedAndTheOtherButtonsOpenPlansAndTheAccountLink() throws Exception {
        LoginActivity screen = loginScreen();
        logIn(screen, "demo", "");
        assertEquals("Please enter your username and password", text(nextDialog(), R.id.dialogBox_message));
        assertNull(ConfigHolder.services);

        screen.findViewById(R.id.registerButton).performClick();
        assertEquals("http://127.0.0.1:" + port + "/site/forget-account", startedLink());
        screen.findViewById(R.id.backButton).performClick();
        nextScreen(PlansActivity.class);
    }

    @Test
    public void withoutTheServerRetryIsOfferedAndAFailingPrimaryHostFallsBack() throws Exception {
        LoginActivity screen = loginScreen();
        BackendServer.stop();
        logIn(screen, "demo", "demo1234");
        Dialog dialog = nextDialog();
        assertEquals("Unable to connect to the server", text(dialog, R.id.dialogBox_message));
        assertEquals("Retry", text(dialog, R.id.ok_button));

        BackendServer.start(port, Paths.get("stubs/server/data.json"));
        try (ServerSocket free = new ServerSocket(0)) {
            NetworkClient.googleUrl = "http://127.0.0.1:" + free.getLocalPort() + "/login";
        }
        tap(dialog, R.id.ok_button);
        nextScreen(MainActivity.class);
        assertEquals("", prefs().getString("_USERNAME", "")); // "remember me" was not checked
    }
}
