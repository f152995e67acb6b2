/*
 * Tests the change-password screen reached from the main screen's drawer. submit types the new
 * password and its confirmation, taps finish and returns the text of the dialog that follows. It
 * closes that dialog first, so several attempts can run on one screen. The cases cover success
 * with the stored password replaced, three local refusals, a server refusal and an unreachable
 * server. A local HttpServer records the request to show the form fields travel in a POST body.
 */
package com.privotia.smart.session;

import app.core.ConfigHolder;
import app.core.PasswordCipher;
import android.app.Dialog;

import com.privotia.smart.R;
import com.privotia.smart.activities.ChangePasswordActivity;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

import static org.junit.Assert.assertEquals;

/** Change of password from the main screen's drawer, against the backend stand-in. */
public class ChangePasswordTest extends SessionTestBase {

    private ChangePasswordActivity changePasswordScreen() throws Exception {
        // The drawer's dashboard entry is the one that opens this screen.
        mainScreen().findViewById(R.id.screen_navigation_entry_dashboard).performClick();
        return host.screen(ChangePasswordActivity.class);
    }

    private String submit(ChangePasswordActivity screen, String password, String confirmation) throws Exception {
        type(screen, R.id.passwordField, password);
        // The confirmation goes into the view with id newPasswordLabel.
        type(screen, R.id.newPasswordLabel, confirmation);
        screen.findViewById(R.id.finishButton).performClick();
        Dialog dialog = nextDialog();
        String message = text(dialog, R.id.dialogBox_message);
        // Closing the dialog lets the next submit find a new one.
        tap(dialog, R.id.ok_button);
        return message;
    }

    /** The new password is stored and is the one the next login needs. */
    @Test
    public void aNewPasswordIsStoredAndTakesEffectAtTheNextLogin() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        assertEquals("Password has been changed successfully", submit(screen, "Secret99", "Secret99"));
        // The stored password is sealed; decrypting it must give back the new one.
        assertEquals("Secret99", PasswordCipher.decrypt(prefs().getString("PASSWORD", "")));

        // A new launch with the stored new password reaches the main screen. Putting the old
        // password back makes the next launch stop at the login screen.
        launch();
        host.screen(MainActivity.class);
        storeAccount("demo", "demo1234");
        launch();
        host.screen(LoginActivity.class);
    }

    @Test
    public void theThreeChecksRefuseBeforeAnyRequest() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        // Two spaces count as empty. A space inside the password fails the letters-and-numbers
        // check. A mismatch is reported only once both fields pass.
        assertEquals("Please enter the new password", submit(screen, "  ", "  "));
        assertEquals("Password can only contain letters and numbers", submit(screen, "new pass", "new pass"));
        assertEquals("Password doesn't match", submit(screen, "Secret99", "Secret98"));
        // The stored password is unchanged, so none of the three refusals changed anything.
        assertEquals("demo1234", PasswordCipher.decrypt(prefs().getString("PASSWORD", "")));
    }

    @Test
    public void aRefusalAndAMissingServerAreReported() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        // The stored old password no longer matches the server's, so the server refuses and the
        // message ends in "(Server Error)".
        storeAccount("demo", "not-the-old-one");
        assertEquals("Unable to change your password at this moment\n(Server Error)", submit(screen, "Secret99", "Secret99"));
        BackendServer.stop();
        // With the server down, a different message is shown, and the stored password stays as it
        // was.
        assertEquals("Unable to connect to the server", submit(screen, "Secret99", "Secret99"));
        assertEquals("not-the-old-one", PasswordCipher.decrypt(prefs().getString("PASSWORD", "")));
    }

    /** The passwords travel in the request's body, not in its URL, which servers and proxies log. */
    @Test
    public void thePasswordsStayOutOfTheUrl() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer recorder = recorder(requests);
        try {
            // Points the change request at the recorder through ConfigHolder.settings.
            ConfigHolder.settings.put("ChangePasswordUrl", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/change_password");
            submit(screen, "Secret99", "Secret99");
        } finally {
            recorder.stop(0);
        }
        // Both copies of the new password are sent along with the username and the stored old
        // password.
        assertEquals("POST /change_password username=demo&old_password=demo1234&new_password1=Secret99&new_password2=Secret99", requests.get(0));
    }
}
