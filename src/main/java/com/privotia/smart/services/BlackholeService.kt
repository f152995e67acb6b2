/*
 * Runs a foreground VPN service whose interface claims every IPv4 and IPv6 route, while its
 * descriptor is only held and closed, never read, so traffic from other apps is captured and goes
 * nowhere. onCreate registers the notification channel, onStartCommand dispatches start or stop,
 * and vpnStart posts the foreground notification before it builds the interface. The vpn field is
 * shared by stop, revoke and destroy, and each of them closes it and resets it to null.
 */
package com.privotia.smart.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.app.NotificationCompat
import app.openconnect.core.ChannelHelper
import com.privotia.smart.R
import com.privotia.smart.activities.ConnectedActivity
import java.io.IOException

class BlackholeService : VpnService() {

    /**
     * Open interface descriptor; null means no blocking is active, which lets start skip building
     * a second interface.
     */
    private var vpn: ParcelFileDescriptor? = null
    private var channelId: String = ""

    companion object {
        private const val TAG = "NetGuard.Service"

        private const val NOTIFICATION_ID = 1048577
        private const val EXTRA_COMMAND = "Command"

        @JvmStatic
        fun stop(context: Context) = BlackholeController.stop(context)
    }


    /**
     * On Android O and later a channel must exist before the foreground notification is posted, so
     * the helper's channel is registered with the system and its ID is returned.
     */
    private fun createNotificationChannel(): String {

        ChannelHelper.prepare()
        val channel = ChannelHelper.create().apply {
            ChannelHelper.applyDefaults(this)
            ChannelHelper.applyExtras(this)
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        return ChannelHelper.CHANNEL_ID
    }

    private fun showNotification() {
        val launchIntent = Intent(applicationContext, ConnectedActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val launchPending = PendingIntent.getActivity(
            applicationContext,
            0,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val stopIntent = Intent(applicationContext, BlackholeService::class.java).apply {
            putExtra(EXTRA_COMMAND, ServiceCommand.stop)
        }

        // Sends the stop command back to this same service, so the notification button ends
        // blocking without opening the app.
        val stopPending = PendingIntent.getService(
            this,
            0,
            stopIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
        val notification = NotificationCompat.Builder(this, channelId).apply {

            setContentTitle(getString(R.string.app_name))
            setContentText("Kill Switch has been activated")
            setSmallIcon(R.drawable.ic_launcher_foreground)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setWhen(System.currentTimeMillis())
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            addAction(R.drawable.ic_radio_off,"Stop Kill Switch",stopPending)
            setContentIntent(launchPending)
        }.build()

        startForeground(NOTIFICATION_ID, notification)
    }

    private fun vpnStart(): ParcelFileDescriptor? {
        showNotification()

        val builder = Builder().apply {
            setSession("PrivoTia Kill Switch")
            addAddress("10.1.10.1", 32)
            addAddress("fd00:1:fd00:1:fd00:1:fd00:1", 128)
            // Zero-length prefixes on both address families send all traffic into this interface.
            addRoute("0.0.0.0", 0)
            addRoute("::", 0)
            // Excluding this app's own package keeps its traffic outside the interface; if this
            // fails, the error is ignored.
            try { addDisallowedApplication(packageName) } catch (e: Exception) {}
        }
        // establish returns null when VPN permission has not been granted; that case and any
        // thrown error both end as null.
        try { return builder.establish() } catch (e: Throwable) {}
        return null
    }

    private fun vpnStop(pfd: ParcelFileDescriptor) {
        Log.i(TAG, "Stopping")
        try { pfd.close() } catch (ex: IOException) {
            Log.e(TAG, ("\n     " + ex.toString() + "\n     " + Log.getStackTraceString(ex) + "\n     ").trimIndent())
        }
    }

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "Create")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel()
        }
    }

    override fun onDestroy() {
        Log.i(TAG, "Destroy")
        vpn?.let { vpnStop(it); vpn = null }
        super.onDestroy()
    }

    override fun onRevoke() {
        Log.i(TAG, "Revoke")
        vpn?.let { vpnStop(it); vpn = null }
        super.onRevoke()
    }

    /**
     * A null intent is treated as start; any other intent must carry the command extra, or the
     * non-null assertion throws.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var cmd = if (intent == null) ServiceCommand.start
        else (intent.getSerializableExtra(EXTRA_COMMAND) as ServiceCommand?)!!
        when (cmd) {
            // While an interface is open, repeated starts reuse it.
            ServiceCommand.start -> if (vpn == null) vpn = vpnStart()
            ServiceCommand.stop -> {
                // Stopping also unregisters the network watcher before closing the interface and
                // ending the service.
                NetworkWatcher.stopWatcher()
                vpn?.let { vpnStop(it); vpn = null }
                stopForeground(true)
                stopSelf()
            }
            else -> {}
        }
        // Sticky, so after the process is killed the system may recreate the service with a null
        // intent, which the code treats as start.
        return START_STICKY
    }
}
