/*
 * Handles two buttons on the connected screen. Mode 0 opens the navigation drawer; any other mode
 * tears down every VPN back end the activity might be using. The teardown shows a progress
 * indicator and stops the network watcher and blackhole controller. It then stops, in turn, the
 * proxy service, the V2Ray service, WireGuard (through an intent carrying the disconnect mode),
 * the OpenConnect connector, OpenVPN and strongSwan. Each back end is reached through an activity
 * field that the service connections set, so a null field means that back end is skipped. Two
 * seconds later, a DelayedAction with mode 13 runs.
 */
package app.listeners;

import lambdas.DelayedAction;
import de.blinkt.openvpn.core.Preferences;
import runtime.KotlinIntrinsics;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

import app.openconnect.core.OpenVpnService;
import app.openconnect.core.VPNConnector;

import com.privotia.smart.R;
import com.privotia.smart.activities.ConnectedActivity;
import com.privotia.smart.services.BlackholeController;
import com.privotia.smart.services.NetworkWatcher;
import com.privotia.smart.services.ProxyVPNService;
import com.privotia.smart.services.WireguardKeys;
import com.privotia.smart.services.WireguardService;
import com.belvetec.ang.service.V2RayServiceManager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.blinkt.openvpn.core.OpenVPNService;

import org.strongswan.android.logic.VpnStateService;

public final class ConnectedDisconnectClickListener implements View.OnClickListener {
    public final int mode;
    public final ConnectedActivity activity;

    public ConnectedDisconnectClickListener(ConnectedActivity connectedActivity, int mode) {
        this.mode = mode;
        this.activity = connectedActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ConnectedActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // drawerLayout is late-initialised, so a click before it is set throws an
                // uninitialised-property exception.
                DrawerLayout drawerLayout = screen.drawerLayout;
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                    return;
                } else {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                    throw null;
                }
            }
            default: {
                ConnectedActivity screen = this.activity;
                KotlinIntrinsics.checkNotNullParameter("this$0", screen);
                // The progress view replaces the connect icon for the whole teardown and the
                // two-second wait after it.
                screen.findViewById(R.id.connectProgress).setVisibility(View.VISIBLE);
                screen.findViewById(R.id.connectIcon).setVisibility(View.GONE);
                NetworkWatcher.stopWatcher();
                BlackholeController.stop(screen);
                // The separate try blocks keep an exception from one back end from stopping the
                // later ones. The V2Ray and WireGuard steps sit outside any try.
                try {
                    ProxyVPNService proxyVPNService = screen.proxyVpnService;
                    if (proxyVPNService != null) {
                        proxyVPNService.killProcesses();
                    }
                    ProxyVPNService proxyVPNService2 = screen.proxyVpnService;
                    if (proxyVPNService2 != null) {
                        proxyVPNService2.stopSelf();
                    }
                } catch (Exception ignored) {
                }
                V2RayServiceManager.INSTANCE.stopVService(screen);
                // WireGuard is stopped by a start intent carrying the disconnect mode extra,
                // rather than through a bound reference held by the activity.
                screen.startService(new Intent(screen, WireguardService.class).putExtra(WireguardKeys.modeKey, WireguardKeys.modeDisconnect));
                try {
                    // For OpenConnect, the VPN is stopped first, then its service, then the
                    // connector. Each step re-reads vpnConnector and its service and skips the
                    // step when either is null.
                    VPNConnector vpnConnector = screen.vpnConnector;
                    if (vpnConnector != null) {
                        OpenVpnService openVpnService = vpnConnector.service;
                        if (openVpnService != null) {
                            openVpnService.stopVPN(true);
                        }
                    }
                    VPNConnector vpnConnector2 = screen.vpnConnector;
                    if (vpnConnector2 != null) {
                        OpenVpnService openVpnService2 = vpnConnector2.service;
                        if (openVpnService2 != null) {
                            openVpnService2.stopSelf();
                        }
                    }
                    VPNConnector vpnConnector3 = screen.vpnConnector;
                    if (vpnConnector3 != null) {
                        vpnConnector3.stop();
                    }
                } catch (Exception ignored) {
                }
                try {
                    SharedPreferences.Editor edit = Preferences.getDefaultSharedPreferences(screen).edit();
                    // Clears the remembered OpenVPN profile in the default preferences before
                    // sending OpenVPNService its DISCONNECT_VPN action.
                    edit.putString("lastConnectedProfile", null);
                    edit.apply();
                    Intent intent = new Intent(screen, (Class<?>) OpenVPNService.class);
                    intent.setAction("de.blinkt.openvpn.DISCONNECT_VPN");
                    screen.startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    IOpenVPNServiceInternal serviceBinder = screen.serviceConnector;
                    if (serviceBinder != null) {
                        // ConnectedServiceConnection mode 0 sets this interface. When it is
                        // present, the bound OpenVPN service is also asked to stop directly, in
                        // addition to the intent above.
                        serviceBinder.stopVPN(false);
                    }
                } catch (Exception ignored) {
                }
                // StrongSwanServiceConnection sets vpnStateService and clears it on disconnect.
                VpnStateService vpnStateService = screen.vpnStateService;
                if (vpnStateService != null) {
                    vpnStateService.disconnect();
                }
                // The Handler is created on the thread handling the click, so DelayedAction(13,
                // screen) runs on that thread 2000 ms after the stop requests are sent.
                new Handler().postDelayed(new DelayedAction(13, screen), 2000L);
                return;
            }
        }
    }
}
