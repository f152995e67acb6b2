// Stand-in for the v2ray module's MessageUtil (com.belvetec.ang, a renamed copy of the v2rayNG app).
// The module's service side runs in this process here, so a message to the service is answered
// directly; answers reach the app as the broadcast com.belvetec.ang.action.activity.
package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import com.belvetec.ang.AppConfig
import com.belvetec.ang.service.V2RayServiceManager
import java.io.Serializable

object MessageUtil {
    fun sendMsg2Service(ctx: Context, what: Int, content: Serializable) {
        if (what == AppConfig.MSG_REGISTER_CLIENT) {
            sendMsg2UI(
                ctx,
                if (V2RayServiceManager.isRunning()) AppConfig.MSG_STATE_RUNNING else AppConfig.MSG_STATE_NOT_RUNNING,
                ""
            )
        }
    }

    fun sendMsg2UI(ctx: Context, what: Int, content: Serializable) {
        val intent = Intent()
        intent.action = AppConfig.BROADCAST_ACTION_ACTIVITY
        intent.`package` = ctx.packageName
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
