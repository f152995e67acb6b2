/*
 * Drives the app through a polling loop: every 100 ms for at most 60 s it pumps the AndroidHost
 * and asks it for the next activity, printing each one, until MainActivity is reached. On
 * LoginActivity it types the credentials and clicks once if a user is given; it gives up there
 * when none is given or once a dialog exists. A final pump comes before printing any dialog still
 * on screen.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privotia.smart.R;
import com.privotia.smart.activities.LoginActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.SplashScreenActivity;
import com.privotia.smart.testing.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start here: runs the real app under Robolectric from its launcher activity against the
 * backend stand-in (README), follows each screen it opens and prints what the screen shows. With
 * -Dstart.user and -Dstart.password it types them into the login screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        String user = System.getProperty("start.user");
        String password = System.getProperty("start.password");
        AndroidHost host = new AndroidHost();
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(screen);
        boolean typed = false;
        // Wall-clock deadline: reaching it ends the loop quietly, and the run still passes.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && !(screen instanceof MainActivity)) {
            Thread.sleep(100);
            host.pump();
            Activity next = host.nextScreen();
            if (next != null) {
                screen = next;
                print(screen);
            } else if (screen instanceof LoginActivity && user != null && !typed) {
                ((EditText) screen.findViewById(R.id.usernameField)).setText(user);
                ((EditText) screen.findViewById(R.id.passwordField)).setText(password);
                System.out.println("-- typed " + user + " and the password, tapping Login");
                screen.findViewById(R.id.logInButton).performClick();
                // typed makes this a one-time step; afterwards the loop waits for a new screen or
                // a dialog.
                typed = true;
            } else if (screen instanceof LoginActivity && (user == null || ShadowDialog.getLatestDialog() != null)) {
                break;
            }
        }
        host.pump();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            printDialog(ShadowDialog.getLatestDialog());
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        dump(screen.getWindow().getDecorView(), "  ");
    }

    private static void printDialog(Dialog dialog) {
        System.out.println("== dialog");
        dump(dialog.getWindow().getDecorView(), "  ");
    }

    private static void dump(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty field with a hint prints the hint in brackets; an empty field without one
        // prints nothing.
        if (view instanceof EditText && ((EditText) view).length() == 0 && ((EditText) view).getHint() != null) {
            System.out.println(indent + "field: [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            // Fields whose input type has bit 0x80 set print **** instead of their text.
            boolean secret = view instanceof EditText && (((EditText) view).getInputType() & 0x80) != 0;
            System.out.println(indent + kind + ": " + (secret ? "****" : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the listing is flat.
                dump(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
