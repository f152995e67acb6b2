/*
 * Sign-in through the older splash and through the login screen is run against the backend,
 * reading the outcome from the screen that follows and from the PREF preferences. splashWith
 * stores credentials in the ciphered form and opens the splash, which signs in by itself; the
 * login tests type into the fields instead. The later login checks also walk the screen's contact
 * and purchase buttons, pairing each with the link it must open.
 */
package com.privotia.smart.older;

import app.core.PasswordCipher;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.privotia.smart.R;

import net.melvono.tunnelingbase.LoginActivity;
import net.melvono.tunnelingbase.SelectServiceActivity;
import net.melvono.tunnelingbase.SplashScreenActivity;
import net.melvono.tunnelingbase.StaticContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older version's splash auto-login and login screen against the backend stand-in. */
public class OldSessionTest extends OldScreensTest {

    private void splashWith(String user, String password) {
        pref("USERNAME", user);
        pref("PASSWORD", PasswordCipher.encrypt(password));
        // No settle here; host.screen does the waiting for whichever screen comes next.
        host.open(SplashScreenActivity.class);
    }

    @Test
    public void splashSignsInWithTheStoredAccount() throws Exception {
        splashWith("demo", "demo1234");
        host.screen(SelectServiceActivity.class);
        assertEquals("OK", StaticContext.User.getString("Status"));
        assertEquals("demo", pref("_USERNAME"));
        // The sign-in stamps last_seen, which the service screen later measures its one-hour limit
        // from.
        assertTrue(pref("last_seen").length() > 0);
    }

    @Test
    public void splashSendsAWrongOrExpiredAccountToTheLoginScreen() throws Exception {
        // A wrong password sends the splash straight to the login screen with no dialog.
        splashWith("demo", "nope");
        host.screen(LoginActivity.class);

        // The expired account first gets a notice; its positive button opens the recharge page and
        // still lands on login.
        splashWith("olduser", "expired1");
        Dialog expired = dialog("اعتبار حساب شما به پایان رسیده است");
        ((AlertDialog) expired).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.screen(LoginActivity.class);
        assertEquals(base + "/site/recharge", lastStart().getDataString());
    }

    @Test
    public void loginSignsInAndOpensTheServiceScreen() throws Exception {
        LoginActivity login = host.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txtUsername)).setText("demo");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("demo1234");
        login.findViewById(R.id.btnLogin).performClick();
        host.screen(SelectServiceActivity.class);
        assertEquals("demo", pref("USERNAME"));
        // After a login the password is kept only in ciphered form under _PASSWORD.
        assertEquals("demo1234", PasswordCipher.decrypt(pref("_PASSWORD")));
        // The plain password appears in no stored value.
        assertFalse(host.app.getSharedPreferences("PREF", 0).getAll().toString().contains("demo1234"));
    }

    @Test
    public void loginChecksItsFieldsAndOffersTheLinks() throws Exception {
        LoginActivity login = host.open(LoginActivity.class);
        EditText password = login.findViewById(R.id.txtPassword);
        // Both fields empty: a toast, no request.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("نام کاربری و کلمه عبور خود را به صورت صحیح وارد کنید", ShadowToast.getTextOfLatestToast());

        password.setText("nope");
        settle();
        login.findViewById(R.id.chkShowPassword).performClick();
        // The show-password box toggles between no transformation and password masking.
        assertNull(password.getTransformationMethod());
        settle();
        login.findViewById(R.id.chkShowPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        ((EditText) login.findViewById(R.id.txtUsername)).setText("demo");
        settle();
        // A complete but wrong pair reaches the backend and comes back as an error dialog.
        login.findViewById(R.id.btnLogin).performClick();
        dialog("نام کاربری یا کلمه عبور اشتباه میباشد");

        // Buttons and links are parallel arrays paired by index.
        int[] buttons = {R.id.call, R.id.forget, R.id.telegram, R.id.email, R.id.website, R.id.btnBuy, R.id.btnTestAccount};
        String[] links = {"tel:+15550100", base + "/site/forget-password", base + "/site/telegram",
                "mailto:support@localhost", base + "/site/home", base + "/site/buy", base + "/site/gift"};
        for (int i = 0; i < buttons.length; i++) {
            settle();
            login.findViewById(buttons[i]).performClick();
            Intent link = lastStart();
            assertEquals(links[i], link.getDataString());
            // Only index 3, the email button, sends with ACTION_SENDTO; every other link opens
            // with ACTION_VIEW.
            assertEquals(i == 3 ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, link.getAction());
        }
    }
}
