// Stand-in for the v2ray module's V2RayServiceManager (com.belvetec.ang, a renamed copy of the
// v2rayNG app). Its core (libv2ray) is native and opens no tunnel here: "running" means that a TCP
// connection to the selected server's address and port was opened. Results reach the app as the
// module's broadcasts (31 start success, 32 start failure, 41 stop success).
package com.belvetec.ang.service

import android.content.Context
import com.belvetec.ang.AppConfig
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.MessageUtil
import java.net.InetSocketAddress
import java.net.Socket

object V2RayServiceManager {
    private const val CONNECT_TIMEOUT_MS = 10000

    @Volatile
    private var runningGuid: String? = null

    fun isRunning(): Boolean = runningGuid != null

    fun startContextService(context: Context) {
        val app = context.applicationContext
        val guid = MmkvManager.getSelectServer()
        val config = guid?.let { MmkvManager.decodeServerConfig(it) }
        if (guid == null || config == null) {
            MessageUtil.sendMsg2UI(app, AppConfig.MSG_STATE_START_FAILURE, "")
            return
        }
        Thread {
            try {
                Socket().use {
                    it.connect(InetSocketAddress(config.getString("address"), config.getInt("port")), CONNECT_TIMEOUT_MS)
                }
                runningGuid = guid
                MessageUtil.sendMsg2UI(app, AppConfig.MSG_STATE_START_SUCCESS, "")
            } catch (e: Exception) {
                runningGuid = null
                MessageUtil.sendMsg2UI(app, AppConfig.MSG_STATE_START_FAILURE, "")
            }
        }.start()
    }

    /** Stops a running core; as in v2rayNG, nothing answers when none runs. */
    fun stopVService(context: Context) {
        if (runningGuid == null) return
        runningGuid = null
        MessageUtil.sendMsg2UI(context.applicationContext, AppConfig.MSG_STATE_STOP_SUCCESS, "")
    }
}
