/*
 * Main screen of the VPN client. It shows the chosen service and server, shows messages and update
 * prompts driven by ConfigHolder.settings, and starts or stops every supported tunnel type.
 * onCreate requires ConfigHolder data, wires each control to a helper listener class that receives
 * this activity, and calls loadServer, checkMessage and checkUpdate in that order. The connect
 * path resumes in onActivityResult when vpnRequestCode returns OK: it saves the connection time
 * and a trimmed copy of the server, then dispatches on the lowercased service name to a connect
 * method or an asynchronous profile fetch. onResume binds the tunnel services and registers the
 * status receiver, and onPause undoes both.
 */
package com.privotia.smart.activities

import app.core.PasswordCipher
import app.base.BaseActivity
import okhttp3.Request
import app.core.AndroidHelpers
import app.core.ConfigHolder
import app.core.NavigationDrawerBinder
import app.core.DialogsKt.showAlert
import app.core.DialogsKt.showImageDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import app.http.ResultCallback
import app.listeners.ConnectionStateRunnable
import app.listeners.NavigationClickListener
import app.listeners.FetchProfileCoroutine
import app.listeners.MainMenuClickListener
import app.listeners.MainTaskRunnable
import app.listeners.MessageAckListener
import app.listeners.MessageVersionListener
import app.listeners.ProxyServiceConnection
import app.listeners.UpdateDismissListener
import app.listeners.VpnConnectorImpl
import app.listeners.VpnStateServiceConnection
import app.listeners.VpnStateWatcher
import app.listeners.VpnStatusListener
import app.listeners.WireguardServiceConnection
import app.listeners2.DialogClickListener
import app.listeners2.NetworkClient
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.receivers.StatusReceiver
import app.repository.ServiceRepository
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import de.blinkt.openvpn.core.VpnStatus
import de.blinkt.openvpn.core.IOpenVPNServiceInternal
import com.afollestad.materialdialogs.customview.getCustomView
import de.blinkt.openvpn.core.Preferences
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.openconnect.core.OpenVpnService
import app.openconnect.core.ProfileManager
import com.google.android.material.navigation.NavigationView
import com.privotia.smart.R
import com.privotia.smart.services.BlackholeService
import com.privotia.smart.services.IkeProfileFactory
import com.privotia.smart.services.LogListener
import com.privotia.smart.services.NetworkWatcher
import com.privotia.smart.services.ProxyVPNService
import com.privotia.smart.services.WatchGuard
import com.privotia.smart.services.WireguardKeys
import com.privotia.smart.services.WireguardService
import com.belvetec.ang.handler.AngConfigManager
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.service.V2RayServiceManager
import com.belvetec.ang.util.MessageUtil
import com.belvetec.ang.util.Utils
import de.blinkt.openvpn.core.OpenVPNService
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess
import org.json.JSONException
import org.json.JSONObject
import org.strongswan.android.logic.VpnStateService

/**
 * Receives connection events through onLog as a LogListener, and passes itself to many helper
 * listeners that read and write its public fields.
 */
class MainActivity : BaseActivity(), LogListener {
    /**
     * serviceRequestCode and serverRequestCode are handled the same way in onActivityResult.
     */
    @JvmField
    val serviceRequestCode = 0x1234
    @JvmField
    val serverRequestCode = 0x1235
    /**
     * Only an OK result for this code starts connecting the selected server in onActivityResult.
     */
    @JvmField
    val vpnRequestCode = 0x1236
    /**
     * Used only to post the delayed message task in checkMessage.
     */
    @JvmField
    val mHandler = Handler()
    /**
     * Registered in onResume and unregistered in onPause, so it receives broadcasts only while the
     * activity is in the foreground.
     */
    @JvmField
    val mMsgReceiver = StatusReceiver(3, this)
    /**
     * Added to VpnStatus in onResume and removed in onPause.
     */
    @JvmField
    val statusListener = VpnStatusListener(this, 1)
    @JvmField
    var redirecting = false
    /**
     * Set from the ForceUpdate setting only when checkUpdate shows its dialog. onResume reads it
     * to decide whether to rebuild that dialog.
     */
    @JvmField
    var forceUpdate = false
    /**
     * Holds the last update dialog so onResume can check whether it is still showing.
     */
    var updateDialog: MaterialDialog? = null
    /**
     * disconnectTunnel resets isConnecting, wasConnecting and connectAttempted to false together.
     */
    @JvmField
    var isConnecting = false
    @JvmField
    var wasConnecting = false
    @JvmField
    var connectAttempted = false
    /**
     * Assigned only in the else branch of onCreate. onBackPressed reads it.
     */
    lateinit var drawerLayout: DrawerLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // On Android 13 and later, notification permission is requested with code 8272.
        // onRequestPermissionsResult only forwards to super, so the answer is not acted on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 8272
        )
        // Later code dereferences ConfigHolder.settings with !!, so everything after this check depends
        // on all three values being present. Otherwise control goes back to the splash screen and
        // this activity finishes.
        if (ConfigHolder.services == null || ConfigHolder.settings == null || ConfigHolder.user == null) {
            val myIntent = Intent(this, SplashScreenActivity::class.java)
            // CLEAR_TOP with NEW_TASK makes the splash screen start from a cleared task instead of
            // stacking on top of this activity.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(myIntent)
            finish()
        } else {
            // startService returns null when no matching service exists. In that case the whole
            // process is killed and exited, so nothing below runs.
            var intent = Intent(this, WatchGuard::class.java)
            intent.putExtra("Type", "OfflineMode")
            if (startService(intent) == null) {
                android.os.Process.killProcess(android.os.Process.myPid())
                exitProcess(0)
            }
            drawerLayout = findViewById(R.id.drawer_layout)
            val navView: NavigationView = findViewById(R.id.nav_view)
            val menuIcon: ImageView = findViewById(R.id.main_nav_open)
            NavigationDrawerBinder.bindDrawerMenu(this, navView)
            // The shared MainMenuClickListener picks its action from the second argument: 0 for
            // the menu icon, 1 start, 2 stop, 3 change and 4 info.
            menuIcon.setOnClickListener(MainMenuClickListener(this, 0))
            findViewById<CardView>(R.id.btnStart).setOnClickListener(
                MainMenuClickListener(
                    this, 1
                )
            )
            findViewById<CardView>(R.id.btnStop).setOnClickListener(
                MainMenuClickListener(
                    this, 2
                )
            )
            findViewById<FrameLayout>(R.id.btnChange).setOnClickListener(
                MainMenuClickListener(
                    this, 3
                )
            )
            findViewById<ImageView>(R.id.btnInfo).setOnClickListener(
                MainMenuClickListener(
                    this, 4
                )
            )
            // true drops any earlier selection so a server is picked again. false makes
            // checkMessage show the message only when its version is newer than the saved one.
            loadServer(true)
            checkMessage(false)
            checkUpdate()
            val pm = applicationContext.getSystemService(POWER_SERVICE) as PowerManager
            val isIgnoringBatteryOptimizations =
                pm.isIgnoringBatteryOptimizations(getPackageName())
            if (!isIgnoringBatteryOptimizations) {
                try {
                    val sp = this.getSharedPreferences("APPDATA", MODE_PRIVATE)
                    val permission = sp.getBoolean("battery_permission", false)
                    // The battery_permission flag makes this a one-time prompt. It is saved only
                    // after startActivity returns, so if starting the settings screen throws, the
                    // flag stays false and the prompt is tried again on a later launch.
                    if (!permission) {
                        intent = Intent()
                        val packageName = packageName
                        val pm = getSystemService(POWER_SERVICE) as PowerManager
                        if (pm.isIgnoringBatteryOptimizations(packageName)) intent.action =
                            Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                        else {
                            intent.action =
                                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            intent.data = Uri.parse("package:$packageName")
                        }
                        startActivity(intent)
                        val editor = this.getSharedPreferences("APPDATA", MODE_PRIVATE).edit()
                        editor.putBoolean("battery_permission", true)
                        editor.apply()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * All resource lookups of this activity go through the context returned by ViewPumpContextWrapper.wrap.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * Other event strings are ignored. EVENT_ERROR both alerts and clears the progress state.
     */
    override fun onLog(event: String) {
        if (event == "EVENT_SUCCESS") AndroidHelpers.startMainCoroutine(this)
        else if (event == "EVENT_ERROR") {
            showAlert(this, "Unable to create connection", "Close", null)
            hideProgress()
        }
    }

    /**
     * runOnUiThread runs at once on the UI thread and posts otherwise, so callers on background
     * threads can use this. Mode 0 of ConnectionStateRunnable is the hidden state.
     */
    fun hideProgress() {
        runOnUiThread(ConnectionStateRunnable(this, 0))
    }

    /**
     * Alias of hideProgress.
     */
    fun resetState() = hideProgress()

    fun showProgress() {
        // Mode 1 of ConnectionStateRunnable is the progress state.
        runOnUiThread(ConnectionStateRunnable(this, 1))
    }

    /**
     * Every use goes through ?., so each call is skipped while this is null.
     */
    @JvmField
    var proxyService: ProxyVPNService? = null
    /**
     * A new instance is created on each onResume and unbound in onPause.
     */
    @JvmField
    var vpnConnector: VpnConnectorImpl? = null
    /**
     * The same ProxyServiceConnection class serves two bindings: 1 is used for ProxyVPNService
     * here, and 0 for OpenVPNService below, as onResume shows.
     */
    @JvmField
    val proxyConnection: ServiceConnection = ProxyServiceConnection(this, 1)
    @JvmField
    var vpnStateService: VpnStateService? = null
    @JvmField
    val openVpnConnection: ServiceConnection = ProxyServiceConnection(this, 0)
    /**
     * Unregistered from vpnStateService in onPause.
     */
    @JvmField
    val vpnStateListener = VpnStateWatcher(this)
    /**
     * Bound to VpnStateService in onResume. vpnStateService is what connectIkev2 and
     * disconnectTunnel use.
     */
    @JvmField
    val vpnStateConnection: ServiceConnection = VpnStateServiceConnection(this)
    /**
     * Bound to WireguardService in onResume.
     */
    @JvmField
    val wireguardConnection: ServiceConnection = WireguardServiceConnection(this)
    /**
     * Used by disconnectTunnel to stop OpenVPN through the bound interface.
     */
    @JvmField
    var openVpnService: IOpenVPNServiceInternal? = null

    // Stops every tunnel type that may currently be running.
    fun disconnectTunnel() {
        // The network watcher and blackhole service stop before any tunnel, and the connection
        // flags are cleared next.
        NetworkWatcher.stopWatcher()
        BlackholeService.stop(this)
        isConnecting = false
        connectAttempted = false
        wasConnecting = false
        // Each tunnel type is stopped in its own try block, so a failure in one does not skip the
        // ones after it.
        try {
            proxyService?.killProcesses()
            proxyService?.stopSelf()
        } catch (e: Exception) {
        }
        V2RayServiceManager.stopVService(this)
        // WireGuard is told to disconnect through a start command that carries the disconnect mode
        // extra, so this works even when wireguardConnection is not bound.
        startService(Intent(this, WireguardService::class.java).putExtra(WireguardKeys.modeKey, WireguardKeys.modeDisconnect))
        try {
            // stopVPN(true) and stopSelf go to the connector's service first, and then the
            // connector itself is stopped.
            vpnConnector?.service?.stopVPN(true)
            vpnConnector?.service?.stopSelf()
            vpnConnector?.stop()
        } catch (e: Exception) {
        }
        try {
            openVpnService?.stopVPN(false)
        } catch (e: Exception) {
        }
        try {
            // Clearing lastConnectedProfile and sending DISCONNECT_VPN by intent stops OpenVPN
            // through its service even when openVpnService is not bound.
            val prefs = Preferences.getDefaultSharedPreferences(this)
            val editor = prefs.edit()
            editor.putString("lastConnectedProfile", null)
            editor.apply()
            val serviceIntent = Intent(this, OpenVPNService::class.java)
            serviceIntent.action = "de.blinkt.openvpn.DISCONNECT_VPN"
            startService(serviceIntent)
        } catch (e: Exception) {
        }
        // vpnStateService stays null until vpnStateConnection has connected, and the call is
        // skipped in that case.
        vpnStateService?.disconnect()
    }

    /**
     * Same as disconnectTunnel.
     */
    fun prepareReconnect() = disconnectTunnel()

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After either picker returns OK, loadServer(false) refreshes the screen but keeps the
        // current server (ServiceSelectCallback clears it when the service changed).
        if ((requestCode == serviceRequestCode || requestCode == serverRequestCode) && resultCode == RESULT_OK) loadServer(
            false
        )
        // Only this path connects. Every other request code or result code does nothing here.
        if (requestCode == vpnRequestCode && resultCode == RESULT_OK) {
            val service = AndroidHelpers.getLastService(this)
            // A server must already be selected. This !! sits before the try block below, so a
            // null here is not caught by it.
            val Server = ConfigHolder.selectedServer!!
            // The network watcher and blackhole service are stopped before a new tunnel starts.
            NetworkWatcher.stopWatcher()
            BlackholeService.stop(this)
            // Locale.ROOT keeps the stored CONNECTION_TIME in plain ASCII digits in the yyyy-MM-dd
            // HH:mm:ss pattern, whatever the device locale.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
            val currentDate = sdf.format(Date())
            var sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString("CONNECTION_TIME", currentDate)
            editor.apply()
            // Saved copy of the server without its credentials and profile data
            val Server_clone = JSONObject(Server.toString())
            val removedKeys = arrayOf(
                "Password",
                "Encryption",
                "ProfileUrl",
                "Profile",
                "Obfs",
                "Protocol",
                "Data"
            )
            // The range 0..6 covers all seven keys in removedKeys. For example,
            // {"_id":5,"ServerName":"A","Password":"x"} is saved as {"_id":5,"ServerName":"A"},
            // and loadServer later matches the _id of LAST_SERVER.
            for (i in 0..6) {
                val key = removedKeys[i]
                if (Server_clone.has(key)) Server_clone.remove(key)
            }
            val Server_final = Server_clone.toString()
            sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE)
            val serverEditor = sp.edit()
            serverEditor.putString("LAST_SERVER", Server_final)
            serverEditor.apply()
            try {
                // Service names match after lowercasing. A name matching no branch does nothing,
                // and no progress is shown.
                when (service.lowercase(Locale.ROOT)) {
                    "wireguard" -> {
                        showProgress()
                        // Progress is shown before the fetch. The FetchProfileCoroutine instance
                        // is cast to the suspend block type that launch expects, and it runs on
                        // the IO dispatcher.
                        CoroutineScope(
                            Dispatchers.IO
                        ).launch(block = FetchProfileCoroutine(Server, this, null) as suspend CoroutineScope.() -> Unit)
                    }

                    "openvpn" -> {
                        // getString throws if Profile is missing. The catch below then only hides
                        // progress.
                        val profileUrl = Server.getString("Profile")
                        showProgress()
                        val request = with(Request.Builder()) {
                            url(profileUrl)
                            build()
                        }
                        // The request is enqueued asynchronously on the fallback client, and
                        // ResultCallback mode 19 handles the response on OkHttp's thread.
                        val httpClient = NetworkClient.getFallbackClient()
                        httpClient.newCall(request).enqueue(ResultCallback(19, this))
                    }

                    "ikev2" -> connectIkev2(Server)

                    "stunnel" -> connectStunnel(Server)

                    "cisco" -> connectCisco(Server)

                    "vpn connect" -> {
                        // Each of these getters throws when its key is missing, so a partial
                        // server entry ends in the catch below.
                        val Address = Server.getString("Address");
                        val Port = Server.getInt("Port");
                        val Encryption = Server.getString("Encryption");
                        val Password = Server.getString("Password");
                        val Obfs = Server.getString("Obfs");
                        val Protocol = Server.getString("Protocol");
                        connectVpnConnect(Address, Port, Encryption, Password, Obfs, Protocol)
                    }

                    "kerio connect" -> connectKerio(Server)
                }
            } catch (e: Exception) {
                // Exceptions that reach here only clear the progress state and show no alert. Only
                // connectIkev2, connectCisco and connectKerio show their own alerts.
                hideProgress()
            }
        }
    }

    override fun onBackPressed() {
        // An open drawer takes the back press and closes. Only when it is closed does back leave
        // the activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    public override fun onPause() {
        super.onPause()
        try {
            // unregisterReceiver throws when the receiver is not registered. The exception is
            // caught and printed.
            unregisterReceiver(mMsgReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // The service callback is removed before unbinding, while proxyService is still
            // reachable.
            proxyService?.unregisterCallback()
            unbindService(proxyConnection)
        } catch (e: Exception) {
        }
        vpnConnector?.service?.getConnectionState()
        vpnConnector?.unbind()
        try {
            unbindService(openVpnConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            VpnStatus.removeStateListener(statusListener)
        } catch (e: Exception) {
        }
        // Skipped while vpnStateService is null.
        vpnStateService?.unregisterListener(vpnStateListener)
        // vpnStateConnection is unbound also before its connection has set vpnStateService.
        try {
            unbindService(vpnStateConnection)
        } catch (e: Exception) {
        }
        try {
            // unbindService throws for a connection that was never bound. Each unbind has its own
            // try so the rest still run.
            unbindService(wireguardConnection)
        } catch (e: Exception) {
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    public override fun onResume() {
        super.onResume()
        // From Android 13 the receiver is registered as not exported, since only this app sends
        // the action. Older versions take no export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                mMsgReceiver, IntentFilter("com.belvetec.ang.action.activity"), RECEIVER_NOT_EXPORTED
            )
        } else registerReceiver(
            mMsgReceiver,
            IntentFilter("com.belvetec.ang.action.activity")
        )
        MessageUtil.sendMsg2Service(application, 1, "")
        // While a forced update is pending, the update dialog is built and shown again on a
        // resume that does not find it still showing.
        if (forceUpdate && updateDialog?.isShowing != true) checkUpdate()
        try {
            // If construction throws, the previous vpnConnector value stays in place.
            vpnConnector = VpnConnectorImpl(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            VpnStatus.addStateListener(statusListener)
        } catch (e: Exception) {
        }
        try {
            val bindIntent = Intent(this, OpenVPNService::class.java)
            bindIntent.action = "de.blinkt.openvpn.START_SERVICE"
            // The START_SERVICE action is set on the bind intent for OpenVPNService.
            bindService(bindIntent, openVpnConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }
        try {
            val serviceIntent = Intent(this, VpnStateService::class.java)
            bindService(serviceIntent, vpnStateConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }
        try {
            val bindIntent = Intent(this, ProxyVPNService::class.java)
            bindService(bindIntent, proxyConnection, BIND_AUTO_CREATE)
        } catch (e: Exception) {
        }
        // Unlike the binds above, this one is not wrapped in try.
        bindService(Intent(this, WireguardService::class.java), wireguardConnection, BIND_AUTO_CREATE)
    }

    /**
     * Fills the main card (service title, server name, labels, mode icon and flag). When no server
     * is selected, it also picks one for the stored service and stores it in
     * ConfigHolder.selectedServer.
     */
    fun loadServer(clearServer: Boolean) {
        val serviceNameView = findViewById<TextView>(R.id.tvTitle)
        val serverNameView = findViewById<TextView>(R.id.tvName)
        val availableLabel = findViewById<TextView>(R.id.tvR)
        val recommendedLabel = findViewById<TextView>(R.id.tvDesc)
        val connMode: ImageView = findViewById(R.id.imgMode)
        val serverFlag: ImageView = findViewById(R.id.imgFlag)
        val pref = this.getSharedPreferences("APPDATA", MODE_PRIVATE)
        // A missing or unknown LAST_SERVICE falls back to the first service in ServiceRepository.
        // isChanged makes the fallback get saved. For example, an unknown saved name is replaced
        // by services()[0].name and written back.
        var serviceName = pref.getString("LAST_SERVICE", null)
        var isChanged = serviceName == null
        if (serviceName == null) serviceName = ServiceRepository.services()[0].name
        else if (!ServiceRepository.isKnown(serviceName)) {
            serviceName = ServiceRepository.services()[0].name
            isChanged = true
        }
        // clearServer true drops the current server, so a new one is picked below. With false the
        // existing choice is kept.
        if (clearServer) ConfigHolder.selectedServer = null
        if (isChanged) {
            val editor = this.getSharedPreferences("APPDATA", MODE_PRIVATE).edit()
            editor.putString("LAST_SERVICE", serviceName)
            editor.apply()
        }
        if (ConfigHolder.selectedServer == null) {
            val selectedService = ServiceRepository.findService(serviceName!!)
            // Prefer the last connected server, otherwise pick a random one
            ConfigHolder.selectedServer = run {
                val serverList = ArrayList<JSONObject>()
                // When the service has no servers object, the selection becomes null.
                val servers = selectedService?.let { it.servers }
                if (servers == null) {
                    null
                } else {
                    // Each key from keysOf names a JSONArray of servers, and all of them are
                    // flattened into one list.
                    for (key in ServiceRepository.keysOf(serviceName!!)) {
                        if (servers.getJSONArray(key).length() > 0) {
                            for (i in 0 until servers.getJSONArray(key).length()) serverList.add(
                                servers.getJSONArray(key).getJSONObject(i)
                            )
                        }
                    }
                    // An empty default means there is no previous server, and the lookup by _id is
                    // skipped.
                    val last =
                        com.privotia.smart.Application.getAppContext().getSharedPreferences("APPDATA", MODE_PRIVATE)
                            .getString("LAST_SERVER", "")
                    var lastServer: JSONObject? = null
                    if (!last.isNullOrEmpty()) {
                        // The saved copy keeps _id, so it is matched against the fresh list, and
                        // the fresh entry (with its credentials) is what gets selected.
                        val lastConnectedServerId = JSONObject(last).optInt(
                            "_id", -1
                        )
                        for (i in serverList.indices) if (serverList[i].optInt(
                                "_id", -1
                            ) == lastConnectedServerId
                        ) {
                            lastServer = serverList[i]; break
                        }
                    }
                    if (lastServer != null) {
                        lastServer
                    } else {
                        // The same flattened list is built again for the random pick. For example,
                        // groups of 2, 0 and 4 servers give 6 entries, and nextInt(6) chooses
                        // index 0 to 5. An empty list selects null.
                        val fallbackList = ArrayList<JSONObject>()
                        val fallbackService = ServiceRepository.findService(serviceName!!)
                        val fallbackServers = fallbackService?.let { it.servers }
                        if (fallbackServers == null) null
                        else {
                            for (key in ServiceRepository.keysOf(
                                serviceName!!
                            )) {
                                if (fallbackServers.getJSONArray(key).length() > 0) {
                                    for (i in 0 until fallbackServers.getJSONArray(
                                        key
                                    ).length()) fallbackList.add(
                                        fallbackServers.getJSONArray(key).getJSONObject(i)
                                    )
                                }
                            }
                            if (fallbackList.size > 0) fallbackList[ServiceRepository.random.nextInt(fallbackList.size)]
                            else
                                null
                        }
                    }
                }
            }
        }
        // serviceName is known to ServiceRepository at this point unless services()[0] itself is
        // not found. The visible flag drives the tvR label.
        val currentService = ServiceRepository.findService(serviceName!!)
        if (currentService!!.visible) availableLabel.setVisibility(View.VISIBLE)
        else availableLabel.setVisibility(View.GONE)
        // Recommended is compared as the string "1". A missing key or a null server hides the
        // label.
        if (ConfigHolder.selectedServer?.optString("Recommended", "0") == "1") recommendedLabel.setVisibility(
            View.VISIBLE
        )
        else recommendedLabel.setVisibility(View.GONE)
        // A name not listed leaves the mode icon unchanged.
        when (serviceName.lowercase(Locale.ROOT)) {
            "openvpn" -> connMode.setImageResource(R.drawable.ic_service_openvpn)
            "stunnel" -> connMode.setImageResource(R.drawable.ic_service_stunnel)
            "ikev2" -> connMode.setImageResource(R.drawable.ic_service_ikev2)
            "cisco" -> connMode.setImageResource(R.drawable.ic_service_cisco)
            "wireguard" -> connMode.setImageResource(R.drawable.ic_service_wireguard)
            "kerio connect" -> connMode.setImageResource(R.drawable.ic_service_kerio)
            "vpn connect" -> connMode.setImageResource(R.drawable.ic_service_speedplus)
        }
        serverFlag.setImageDrawable(
            AndroidHelpers.loadFlagDrawable(
                this, ConfigHolder.selectedServer?.optString("_gid")
            )
        )
        serviceNameView.text = serviceName
        // With no server selected, the name text is set to null. A server without ServerName shows
        // "Unknown".
        serverNameView.text = ConfigHolder.selectedServer?.optString("ServerName", "Unknown")
    }

    fun checkMessage(forceShow: Boolean) {
        // A missing MessageVersion counts as 0, and so does a missing saved MESSAGE_VERSION.
        val MESSAGE_VERSION = ConfigHolder.settings!!.optInt("MessageVersion", 0)
        val pref = this.getSharedPreferences("APPDATA", MODE_PRIVATE)
        val savedVersion = pref.getInt("MESSAGE_VERSION", 0)
        // With forceShow the message dialog is always shown, whatever versions are saved.
        // Without it, the message is posted after 500 ms only when ShowMessage is true and the
        // message version is newer than the saved one.
        if (forceShow) {
            val MESSAGE = ConfigHolder.settings!!.getString("MessageContent")
            // A missing MessageUrl gives the literal string "null", not a null reference.
            // MessageContent is required and throws if absent.
            val MESSAGE_URL = ConfigHolder.settings!!.optString("MessageUrl", "null")
            val MESSAGE_BUTTON = ConfigHolder.settings!!.optString("MessageButton", "OK")
            showImageDialog(this,
                MESSAGE,
                MESSAGE_BUTTON,
                MessageAckListener(MESSAGE_URL, this, MESSAGE_VERSION, 1),
                MessageVersionListener(MESSAGE_VERSION, 1, this))
        } else {
            val ShowMessage = ConfigHolder.settings!!.optBoolean("ShowMessage", false)
            if (ShowMessage) {
                val MESSAGE = ConfigHolder.settings!!.getString("MessageContent")
                val MESSAGE_URL = ConfigHolder.settings!!.optString("MessageUrl", "null")
                // The 500 ms delay runs the message task after onCreate has returned.
                if (MESSAGE_VERSION > savedVersion) mHandler.postDelayed(
                    MainTaskRunnable(this, MESSAGE, MESSAGE_URL, MESSAGE_VERSION, 0), 500
                )
            }
        }
        val anim = AnimationUtils.loadAnimation(this, R.anim.flip_horizontal)
        // The info icon is marked whenever the server version is newer, in both modes. For
        // example, MessageVersion 3 with saved 2 flips it, and saved 3 leaves it unchanged.
        // Nothing here resets the icon.
        if (MESSAGE_VERSION > savedVersion) {
            findViewById<ImageView>(R.id.btnInfo).setImageResource(R.drawable.ic_info_new)
            findViewById<ImageView>(R.id.btnInfo).startAnimation(anim)
        }
    }

    fun checkUpdate() {
        // VersionCode, UpdateNotes, UpdateUrl and ForceUpdate are all required. A missing one
        // throws JSONException, and nothing here catches it.
        val VERSION_CODE = ConfigHolder.settings!!.getInt("VersionCode")
        val UPDATE_NOTES = ConfigHolder.settings!!.getString("UpdateNotes").replace(
            "<br>", "\n"
        )
        val UPDATE_URL = ConfigHolder.settings!!.getString("UpdateUrl")
        val FORCE_UPDATE = ConfigHolder.settings!!.getBoolean("ForceUpdate")
        // The dialog appears only when VersionCode is greater than 271. Otherwise forceUpdate and
        // updateDialog keep their earlier values.
        if (VERSION_CODE > 271) {
            val dialog = MaterialDialog(this, ModalDialog)
            dialog.config["md.custom_view_no_vertical_padding"] = false
            dialog.view.contentLayout
                .addCustomView(R.layout.dialog_update_view, null, false, false, false)
            val view = dialog.getCustomView()
            view.findViewById<TextView>(R.id.tvNotes).text = UPDATE_NOTES
            val btnPositive = view.findViewById<Button>(R.id.btnPositive)
            val btnNegative = view.findViewById<Button>(R.id.btnNegative)
            // In forced mode the positive button gets UpdateDismissListener instead of the
            // listener that is given the dialog. In both modes the negative button gets the update
            // URL.
            if (FORCE_UPDATE) {
                btnPositive.setOnClickListener(UpdateDismissListener(1))
            } else {
                btnPositive.setOnClickListener(NavigationClickListener(4, dialog))
            }
            btnNegative.setOnClickListener(DialogClickListener(UPDATE_URL, this, dialog))
            this.forceUpdate = FORCE_UPDATE
            // Binding the dialog to this activity's lifecycle lets material-dialogs dismiss it
            // when the activity is destroyed.
            dialog.lifecycleOwner(this)
            dialog.setCanceledOnTouchOutside(false)
            // Neither an outside touch nor back can close it, so only the buttons end the dialog.
            dialog.setCancelable(false)
            updateDialog = dialog
            dialog.show()
        }
    }

    /**
     * Takes credentials from the stored login or from the server, saves them under the CISCO_
     * keys, and starts the OpenConnect service with a profile created from the server address.
     */
    fun connectCisco(Server: JSONObject) {
        showProgress()
        try {
            var user = "";
            var pass = "";
            // ShouldAuth defaults to true, so a server without the key uses the stored USERNAME
            // and the decrypted PASSWORD.
            if (Server.optBoolean("ShouldAuth", true)) {
                var sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE)
                user = sp.getString("USERNAME", "")!!
                pass = PasswordCipher.decrypt(sp.getString("PASSWORD", ""))!!
            } else {
                user = Server.getString("Username")
                pass = Server.getString("Password")
            }
            // The username and password are saved by two separate apply calls on the same APPDATA
            // file.
            var sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
            var editor = sp.edit()
            editor.putString("CISCO_USERNAME", user)
            editor.apply()
            sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE);
            editor = sp.edit()
            editor.putString("CISCO_PASSWORD", pass)
            editor.apply()
            val profile = ProfileManager.create(Server.optString("Address"))
            val openConnectIntent = Intent(this, OpenVpnService::class.java)
            // The service finds the profile by the UUID string passed in this extra.
            openConnectIntent.putExtra("app.openconnect.UUID", profile.uuid.toString())
            startService(openConnectIntent)
        } catch (e: JSONException) {
            e.printStackTrace()
            hideProgress()
            showAlert(this, "Unable to make connection", "Close", null)
        }
    }

    fun connectIkev2(Server: JSONObject) {
        showProgress()
        try {
            var user = "";
            var pass = ""
            // ShouldAuth is read with getBoolean, so a missing key throws and ends in the alert
            // below. connectCisco and connectStunnel default the key to true instead.
            if (!Server.getBoolean("ShouldAuth")) {
                user = Server.getString("Username")
                pass = Server.getString("Password")
            } else {
                var sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE)
                user = sp.getString("USERNAME", "")!!
                pass = PasswordCipher.decrypt(sp.getString("PASSWORD", ""))!!
            }
            val bundle = IkeProfileFactory.createProfileBundle(
                this, user, pass, Server.getString("Address")
            )
            // With no bound VpnStateService the thrown exception leads to the alert, so IKEv2
            // needs vpnStateConnection to have connected.
            vpnStateService?.connect(bundle, true) ?: throw Exception("Unknown Service")
            showProgress()
        } catch (e: Exception) {
            hideProgress()
            showAlert(this, "Unable to make connection", "Close", null)
        }
    }

    /**
     * Hands the server parameters to ProxyVPNService in the CONNECT_SPEEDPLUS mode. Both *_PARAM
     * extras are always empty, and nothing here catches a failing startService.
     */
    fun connectVpnConnect(
        address: String, port: Int, encryption: String, password: String, obfs: String, protocol: String
    ) {
        showProgress()
        var startIntent = Intent(this, ProxyVPNService::class.java)
        startIntent.putExtra("EVENT_KEY", "CONNECT")
        startIntent.putExtra("MODE_KEY", "CONNECT_SPEEDPLUS")
        startIntent.putExtra("REMOTE_SERVER", address)
        startIntent.putExtra("REMOTE_PORT", port)
        startIntent.putExtra("REMOTE_ENCRYPTION", encryption)
        startIntent.putExtra("REMOTE_PASSWORD", password)
        startIntent.putExtra("REMOTE_PROTOCOL", protocol)
        startIntent.putExtra("REMOTE_OBFS", obfs)
        startIntent.putExtra("REMOTE_OBFS_PARAM", "")
        startIntent.putExtra("REMOTE_PROTOCOL_PARAM", "")
        showProgress()
        startService(startIntent)
    }

    fun connectStunnel(Server: JSONObject) {
        showProgress(); var user = ""; var pass = ""
        // Same credential choice as connectCisco. getString and getInt below throw on missing
        // keys, and the exception reaches the catch in onActivityResult.
        if (Server.optBoolean("ShouldAuth", true)) {
            var sp = getSharedPreferences("APPDATA", Context.MODE_PRIVATE)
            user = sp.getString("USERNAME", "")!!
            pass = PasswordCipher.decrypt(sp.getString("PASSWORD", ""))!!
        } else {
            user = Server.getString("Username")
            pass = Server.getString("Password")
        }
        val startIntent = Intent(this, ProxyVPNService::class.java)
        startIntent.putExtra("EVENT_KEY", "CONNECT")
        startIntent.putExtra("MODE_KEY", "CONNECT_STUNNEL")
        startIntent.putExtra(
            "REMOTE_SERVER", Server.optString("Address")
        )
        startIntent.putExtra("REMOTE_PORT", Server.getInt("Port"))
        // The backend mode is fixed to STUNNEL_HTTPS, and the login is sent as LOCAL_USERNAME and
        // LOCAL_PASSWORD.
        startIntent.putExtra("STUNNEL_BACKEND_MODE", "STUNNEL_HTTPS")
        startIntent.putExtra("LOCAL_USERNAME", user)
        startIntent.putExtra("LOCAL_PASSWORD", pass)
        showProgress()
        startService(startIntent)
    }

    /**
     * Replaces all stored configurations with the server's Data, selects the first imported entry
     * and starts the V2Ray service.
     */
    fun connectKerio(Server: JSONObject) {
        showProgress()
        try {
            // A missing Data gives an empty string, which is still passed to the import.
            var config = Server.optString("Data");
            MmkvManager.removeAllServer()
            if (config.startsWith("json://")) {
                val decoded = Utils.decode(config.replace("json://", ""))
                config = decoded!!
            };
            AngConfigManager.importBatchConfig(config, "", true)
            val serverList = MmkvManager.decodeServerList();
            // If the import yields no servers, nothing is selected, but the service is still
            // started.
            if (serverList.size > 0) MmkvManager.getMainStorage()
                ?.encode("SELECTED_SERVER", serverList.get(0))
            showProgress()
            V2RayServiceManager.startContextService(this)
        } catch (e: Exception) {
            // Any failure during import or start clears progress and shows the configuration
            // alert.
            hideProgress()
            showAlert(
                this, "invalid server configurations (2)", "Close", null
            )
        }
    }
}
