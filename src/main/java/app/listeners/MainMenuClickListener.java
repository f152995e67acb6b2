/*
 * Sends taps on the main screen's controls to MainActivity by a numbered action: open the side
 * drawer, open the service or server picker for a result, toggle the VPN connection, or check
 * messages. The toggle reads MainActivity.isConnecting, which ConnectionStateRunnable maintains,
 * to choose between tearing the tunnel down and starting a connection. A new connection goes
 * through VpnService.prepare. The result then reaches MainActivity.onActivityResult under
 * vpnRequestCode, either from the system consent dialog or by a direct call when permission is
 * already held.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.AndroidHelpers;

import com.privotia.smart.activities.MainActivity;
import com.privotia.smart.activities.ServerActivity;
import com.privotia.smart.activities.ServiceActivity;

import runtime.KotlinIntrinsics;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * 0 opens the drawer, 1 the service picker, 2 the server picker, and 3 toggles the connection.
     * Any other value checks messages.
     */
    public final int action;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        MainActivity screen = this.activity;
        switch (this.action) {
            case 0: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                DrawerLayout drawerLayout = screen.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                    return;
                } else {
                    // Reached when drawerLayout was never assigned. The helper throws, so the
                    // throw null after it never runs.
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                    throw null;
                }
            }
            case 1: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                Intent intent = new Intent(screen, ServiceActivity.class);
                // The chosen service comes back through MainActivity.onActivityResult under
                // serviceRequestCode.
                screen.startActivityForResult(intent, screen.serviceRequestCode);
                return;
            }
            case 2: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                Intent intent = new Intent(screen, ServerActivity.class);
                // ServerChildClickListener closes this picker with RESULT_OK after it stores the
                // chosen row in ConfigHolder.selectedServer.
                screen.startActivityForResult(intent, screen.serverRequestCode);
                return;
            }
            case 3: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                if (screen.isConnecting) {
                    // The tunnel is stopped first, and then the state and views are reset, so the
                    // button returns to idle only after the disconnect has been requested.
                    screen.disconnectTunnel();
                    screen.resetState();
                    AndroidHelpers.resetOnUiThread(screen);
                    return;
                } else {
                    // A null intent means VPN permission has already been granted
                    Intent intent = VpnService.prepare(screen);
                    int requestCode = screen.vpnRequestCode;
                    if (intent != null) {
                        screen.startActivityForResult(intent, requestCode);
                        return;
                    } else {
                        // When permission already exists, this call runs the same path as a user
                        // approval.
                        screen.onActivityResult(requestCode, Activity.RESULT_OK, null);
                        return;
                    }
                }
            }
            default: {
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // Every action value other than 0 to 3 lands here.
                screen.checkMessage(true);
                return;
            }
        }
    }

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
