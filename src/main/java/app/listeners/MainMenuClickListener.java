package app.listeners;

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

/**
 * action 0 acts on the drawer, 1 opens the service picker and 2 the server picker. Action 3
 * toggles connect or disconnect, and any higher value sets the activity busy.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    @Override
    public final void onClick(View vv) {
        MainActivity this$0 = this.activity;
        switch (this.action) {
            case 0: {
                int i = MainActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                DrawerLayout drawerLayout = this$0.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                    return;
                } else {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                    // A null drawerLayout ends in an exception, never a silent no-op.
                    throw null;
                }
            }
            case 1: {
                int i2 = MainActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                Intent intent = new Intent(this$0, ServiceActivity.class);
                // The separate request codes let onActivityResult tell which picker returned.
                this$0.startActivityForResult(intent, this$0.serviceRequestCode);
                return;
            }
            case 2: {
                int i3 = MainActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                Intent intent = new Intent(this$0, ServerActivity.class);
                this$0.startActivityForResult(intent, this$0.serverRequestCode);
                return;
            }
            case 3: {
                int i4 = MainActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                // While a connection is up or in progress, the same button tears it down: tunnel
                // first, then state, then UI.
                if (this$0.isConnecting) {
                    this$0.disconnectTunnel();
                    this$0.resetState();
                    AndroidHelpers.resetOnUiThread(this$0);
                    return;
                } else {
                    // A null intent means VPN permission has already been granted
                    Intent intent = VpnService.prepare(this$0);
                    int i5 = this$0.vpnRequestCode;
                    if (intent != null) {
                        this$0.startActivityForResult(intent, i5);
                        return;
                    } else {
                        // -1 is RESULT_OK. When permission already exists, this call runs the same
                        // path as a user approval.
                        this$0.onActivityResult(i5, -1, null);
                        return;
                    }
                }
            }
            default: {
                int i6 = MainActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter("this$0", this$0);
                this$0.checkMessage(true);
                return;
            }
        }
    }

    public MainMenuClickListener(MainActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
