/*
 * Displays the connected state: the last chosen service and server from the APPDATA preferences, a
 * flag image and a navigation drawer. onCreate builds the screen and starts the WatchGuard
 * service, and it ends the process if that service cannot be started. Each onResume registers a
 * broadcast receiver, binds to the OpenVPN, proxy, strongSwan and WireGuard services and adds an
 * OpenVPN state listener. onPause undoes each of these, so the bindings last only while the screen
 * is in the foreground. A refresh runnable is posted 100 ms after create and after resume, and it
 * is removed on pause.
 */
package com.privotia.smart.activities

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import app.base.BaseActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.privotia.smart.R
import com.privotia.smart.services.LogListener
import com.privotia.smart.services.ProxyVPNService
import com.privotia.smart.services.WatchGuard
import com.privotia.smart.services.WireguardService
import com.belvetec.ang.util.MessageUtil
import app.core.AndroidHelpers
import app.core.NavigationDrawerBinder
import de.blinkt.openvpn.core.OpenVPNService
import app.dispatch.RunnableDispatcher
import app.listeners.ConnectedDisconnectClickListener
import app.listeners.ConnectedServiceConnection
import app.listeners.StrongSwanServiceConnection
import app.listeners.StrongSwanStateListener
import app.listeners.VpnConnectorImpl
import app.listeners.VpnStatusListener
import org.json.JSONObject
import org.strongswan.android.logic.VpnStateService
import receivers.EventReceiver
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import de.blinkt.openvpn.core.VpnStatus

class ConnectedActivity : BaseActivity(), LogListener {

    /**
     * The handler is created while the activity is instantiated on the main thread, so runnables
     * posted to it, such as refreshRunnable, run on the main thread.
     */
    @JvmField val handler = Handler()
    val stateListener = VpnStatusListener(this, 0)
    val refreshRunnable = RunnableDispatcher(14, this)
    val proxyServiceConnection = ConnectedServiceConnection(this, 1)
    val openVpnServiceConnection = ConnectedServiceConnection(this, 0)
    val vpnStateServiceConnection = StrongSwanServiceConnection(this)
    val wireguardConnection = ConnectedServiceConnection(this, 2)
    @JvmField val vpnStateListener = StrongSwanStateListener(this)
    val vpnEventReceiver = EventReceiver(2, this)


    /**
     * These references stay null until they are assigned from outside this class, which is why
     * they are public. onPause copes with null either through a safe call or by catching the
     * exception that !! throws.
     */
    @JvmField var proxyVpnService: ProxyVPNService? = null
    @JvmField var vpnStateService: VpnStateService? = null
    @JvmField var vpnConnector: VpnConnectorImpl? = null
    @JvmField var serviceConnector: IOpenVPNServiceInternal? = null

    lateinit var drawerLayout: DrawerLayout
    lateinit var titleView: TextView
    lateinit var mDuration: TextView

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * Only EVENT_NOTCONNECTED acts here, and only when the last service is vpn connect or stunnel.
     * The name is compared in lower case, so "VPN Connect" also matches. OpenVPN gets its own
     * not-connected check in onResume.
     */
    override fun onLog(event: String?) {
        if (event == "EVENT_NOTCONNECTED") {

            if (AndroidHelpers.getLastService(this).lowercase() == "vpn connect" ||
                AndroidHelpers.getLastService(this).lowercase() == "stunnel"
            ) {

                AndroidHelpers.openMainScreen(this)
            }
        }
    }

    override fun onBackPressed() {
        // An open drawer takes the back press and is closed, and back leaves the activity only
        // while the drawer is shut.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connected)

        val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        params.putString("method", "OnCreate()")
        analytics.logEvent("ConnectedActivity", params)

        drawerLayout = findViewById(R.id.drawerLayout)
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        val menuImageView = findViewById<ImageView>(R.id.menuImageView)
        NavigationDrawerBinder.bindDrawerMenu(this, navigationView)

        menuImageView.setOnClickListener(ConnectedDisconnectClickListener(this, 0))

        titleView = findViewById(R.id.connectedName)
        mDuration = findViewById(R.id.durationTextView)
        findViewById<FrameLayout>(R.id.contentFrameLayout).setOnClickListener(ConnectedDisconnectClickListener(this, 1))

        // startService returns null when no matching service exists, and the check below turns
        // that into an immediate process exit.
        val intent = Intent(this, WatchGuard::class.java)
        intent.putExtra("Type", "OfflineMode")
        val service = startService(intent)
        // The app does not run without its watchdog service
        if (service == null) {
            Process.killProcess(Process.myPid())
            System.exit(0)
        }

        findViewById<TextView>(R.id.serviceName).text = AndroidHelpers.getLastService(this)

        val serverName = findViewById<TextView>(R.id.serverName)
        var lastServer: JSONObject
        // LAST_SERVER must hold a JSON object. If the key is absent, the empty default reaches the
        // JSONObject constructor, which throws, so onCreate fails. A missing ServerName field
        // gives an empty label.
        var serverData = getSharedPreferences("APPDATA", MODE_PRIVATE).getString("LAST_SERVER", "")
        lastServer = JSONObject(serverData!!)
        serverName.text = lastServer.optString("ServerName")

        val serviceImageView = findViewById<ImageView>(R.id.serviceImageView)
        // The match is made on the lower-cased name, so "OpenVPN" and "openvpn" pick the same
        // image. A name with no branch here keeps the image set by the layout.
        when (AndroidHelpers.getLastService(this).lowercase()) {
            "openvpn" -> {
                serviceImageView.setImageResource(R.drawable.staropenvpn)
            }
            "kerio connect" -> {
                serviceImageView.setImageResource(R.drawable.starkeriovpn)
            }
            "ikev2" -> {
                serviceImageView.setImageResource(R.drawable.staripsec)
            }
            "wireguard" -> {
                serviceImageView.setImageResource(R.drawable.starwwireguard)
            }
            "vpn connect" -> {
                serviceImageView.setImageResource(R.drawable.starproxy)
            }
            "cisco" -> {
                serviceImageView.setImageResource(R.drawable.starcisco)
            }
            "stunnel" -> {
                serviceImageView.setImageResource(R.drawable.starhysteria)
            }
        }

        val flagImageView = findViewById<ImageView>(R.id.flagImageView)
        serverData = getSharedPreferences("APPDATA", MODE_PRIVATE).getString("LAST_SERVER", "")
        lastServer = JSONObject(serverData!!)
        // A server without a _gid field asks loadFlagDrawable for "_unknown".
        val gidHeader = lastServer.optString("_gid", "_unknown")
        flagImageView.setImageDrawable(AndroidHelpers.loadFlagDrawable(this, gidHeader))

        // onResume posts the same runnable again after onCreate, and the removeCallbacks call in
        // onPause clears every pending post of it.
        handler.postDelayed(refreshRunnable, 100L)
    }

    /**
     * Each unbind has its own try because unbindService throws IllegalArgumentException for a
     * connection that is not bound. This is the usual case here, since onPause has already unbound
     * them.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unbindService(vpnStateServiceConnection)
        } catch (e: Exception) {
        }
        try {
            unbindService(proxyServiceConnection)
        } catch (e: Exception) {
        }
        try {
            unbindService(openVpnServiceConnection)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()

        // Every step is wrapped on its own, so one failure, such as a receiver that was never
        // registered or a null service reference, does not skip the cleanup that follows.
        try {
            unregisterReceiver(vpnEventReceiver)
        } catch (e: Exception) {
        }

        try {
            // This callback is removed before its unbind, and the strongSwan listener below is
            // likewise unregistered before its own unbind.
            proxyVpnService?.unregisterCallback()
            unbindService(proxyServiceConnection)
        } catch (e: Exception) {
        }

        // Cancels any pending refresh, and onResume posts it again.
        handler.removeCallbacks(refreshRunnable)
        try {
            VpnStatus.removeStateListener(stateListener)
        } catch (e: java.lang.Exception) {
        }

        try {
            vpnConnector!!.unbind()
        } catch (e: Exception) {
        }

        try {
            unbindService(openVpnServiceConnection)
        } catch (e: Exception) {
        }

        try {
            vpnStateService!!.unregisterListener(vpnStateListener)
        } catch (e: Exception) {
        }

        try {
            unbindService(vpnStateServiceConnection)
        } catch (e: Exception) {
        }

        try {
            unbindService(wireguardConnection)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

        // The receiver is registered with RECEIVER_EXPORTED, so broadcasts for this action from
        // other apps also reach it until onPause unregisters it.
        val filter = IntentFilter("com.belvetec.ang.action.activity")
        registerReceiver(vpnEventReceiver, filter, RECEIVER_EXPORTED)
        MessageUtil.sendMsg2Service(
            application,
            1,
            ""
        )

        handler.postDelayed(refreshRunnable, 100L)

        // A new connector is created on every resume and replaces the one that onPause unbound.
        vpnConnector = VpnConnectorImpl(this)
        try {
            val intent = Intent(this, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.START_SERVICE"
            bindService(intent, openVpnServiceConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }

        try {
            // If OpenVPN already reports LEVEL_NOTCONNECTED and it was the last service used, the
            // screen goes back to the main screen at once, before the state listener is added.
            if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_NOTCONNECTED && AndroidHelpers.getLastService(this).lowercase() == "openvpn") {
                AndroidHelpers.openMainScreen(this)
            }

            VpnStatus.addStateListener(stateListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // BIND_AUTO_CREATE creates each service if it is not running yet. Each bind is tried
            // separately, so one failure does not stop the rest.
            bindService(Intent(this, ProxyVPNService::class.java), proxyServiceConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }

        try {
            bindService(Intent(this, VpnStateService::class.java), vpnStateServiceConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }

        try {
            bindService(Intent(this, WireguardService::class.java), wireguardConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }
    }
}
