// Stand-in for the v2ray module's AppConfig (com.belvetec.ang, a renamed copy of the v2rayNG app):
// the storage and message names its handlers and the app's receivers share.
package com.belvetec.ang

object AppConfig {
    const val BROADCAST_ACTION_ACTIVITY = "com.belvetec.ang.action.activity"

    const val MSG_REGISTER_CLIENT = 1
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP_SUCCESS = 41
}
