package com.privotia.smart.session;

import android.app.Dialog;

import com.privotia.smart.R;
import com.privotia.smart.activities.ChangePasswordActivity;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;

import org.junit.Test;

import server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Change of password from the main screen's drawer, against the backend stand-in. */
public class ChangePasswordTest extends SessionTestBase {

    private ChangePasswordActivity changePasswordScreen() throws Exception {
        mainScreen().findViewById(R.id.screen_navigation_entry_dashboard).performClick();
        return host.screen(ChangePasswordActivity.class);
    }

    private String submit(ChangePasswordActivity screen, String password, String confirmation) throws Exception {
        type(screen, R.id.passwordField, password);
        type(screen, R.id.newPasswordLabel, confirmation);
        screen.findViewById(R.id.finishButton).performClick();
        Dialog dialog = nextDialog();
        String message = text(dialog, R.id.dialogBox_message);
        tap(dialog, R.id.ok_button);
        return message;
    }

    /** The new password is stored and is the one the next login needs. */
    @Test
    public void aNewPasswordIsStoredAndTakesEffectAtTheNextLogin() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        assertEquals("Password has been changed successfully", submit(screen, "Secret99", "Secret99"));
        assertEquals("Secret99", prefs().getString("PASSWORD", ""));

        launch();
        host.screen(MainActivity.class);
        storeAccount("demo", "demo1234");
        launch();
        host.screen(LoginActivity.class);
    }

    @Test
    public void theThreeChecksRefuseBeforeAnyRequest() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        assertEquals("Please enter the new password", submit(screen, "  ", "  "));
        assertEquals("Password can only contain letters and numbers", submit(screen, "new pass", "new pass"));
        assertEquals("Password doesn't match", submit(screen, "Secret99", "Secret98"));
        assertEquals("demo1234", prefs().getString("PASSWORD", ""));
    }

    @Test
    public void aRefusalAndAMissingServerAreReported() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        storeAccount("demo", "not-the-old-one");
        assertEquals("Unable to change your password at this moment\n(Server Error)", submit(screen, "Secret99", "Secret99"));
        BackendServer.stop();
        assertEquals("Unable to connect to the server", submit(screen, "Secret99", "Secret99"));
        assertEquals("not-the-old-one", prefs().getString("PASSWORD", ""));
    }
}
