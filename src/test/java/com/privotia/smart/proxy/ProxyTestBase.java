/*
 * Gives the proxy tests their shared steps on top of AppTestBase. mainScreen stores the service to
 * preselect and then opens the main screen. connect taps the connect button and blocks until
 * ConnectedActivity is shown. texts flattens a dialog's visible strings for contains checks. An
 * @After hook kills the processes ProxyVPNService started, so none outlive a test.
 */
package com.privotia.smart.proxy;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.testing.AppTestBase;

import org.junit.After;

/** Logs in from the splash screen against the backend stand-in and connects from the main screen. */
abstract class ProxyTestBase extends AppTestBase {

    @After
    public void killDaemons() {
        // Runs after every test, failed ones included, so daemons and the ports they hold do not
        // leak into the next test.
        host.service(ProxyVPNService.class).killProcesses();
    }

    /** The main screen after the demo account's login, with service chosen as the user's last pick. */
    MainActivity mainScreen(String service) throws Exception {
        // commit, unlike apply, writes before returning, so the main screen already reads the new
        // value.
        prefs().edit().putString("LAST_SERVICE", service).commit();
        return mainScreen();
    }

    /** Taps the connect button and waits for the connected screen. */
    ConnectedActivity connect(MainActivity main) throws Exception {
        main.findViewById(R.id.btnChange).performClick();
        return host.screen(ConnectedActivity.class);
    }

    /** All texts the dialog shows. */
    static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        // Starting from the decor view takes in title, message and button labels alike.
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels are collected; each text ends with a
            // newline.
            all.append(((TextView) view).getText()).append('\n');
        }
        // Depth first, children in index order, so texts appear in the order of the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }
}
