// Stand-in for the v2ray module's MmkvManager (com.belvetec.ang, a renamed copy of the v2rayNG app):
// the server list, the server configs and the selected server, kept in MMKV.
package com.belvetec.ang.handler

import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object MmkvManager {
    const val ID_MAIN = "MAIN"
    const val ID_SERVER_CONFIG = "SERVER_CONFIG"
    const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    const val KEY_ANG_CONFIGS = "ANG_CONFIGS"

    private val main: MMKV
        get() = MMKV.mmkvWithID(ID_MAIN, MMKV.MULTI_PROCESS_MODE)
    private val serverStorage: MMKV
        get() = MMKV.mmkvWithID(ID_SERVER_CONFIG, MMKV.MULTI_PROCESS_MODE)

    fun getMainStorage(): MMKV? = main

    fun getSelectServer(): String? = main.decodeString(KEY_SELECTED_SERVER)

    /** Guids of the stored servers, in import order. */
    fun decodeServerList(): MutableList<String> {
        val list = mutableListOf<String>()
        val json = main.decodeString(KEY_ANG_CONFIGS)
        if (!json.isNullOrBlank()) {
            val array = JSONArray(json)
            for (i in 0 until array.length()) list.add(array.getString(i))
        }
        return list
    }

    fun decodeServerConfig(guid: String): JSONObject? =
        serverStorage.decodeString(guid)?.let { JSONObject(it) }

    /** Stores the config under a new guid, appends it to the server list and returns the guid. */
    fun encodeServerConfig(config: JSONObject): String {
        val guid = UUID.randomUUID().toString().replace("-", "")
        serverStorage.encode(guid, config.toString())
        val list = decodeServerList()
        list.add(guid)
        main.encode(KEY_ANG_CONFIGS, JSONArray(list).toString())
        return guid
    }

    fun removeServer(guid: String) {
        if (getSelectServer() == guid) main.removeValueForKey(KEY_SELECTED_SERVER)
        val list = decodeServerList()
        list.remove(guid)
        main.encode(KEY_ANG_CONFIGS, JSONArray(list).toString())
        serverStorage.removeValueForKey(guid)
    }

    fun removeServerViaSubid(subid: String) {
        for (guid in decodeServerList()) {
            if (decodeServerConfig(guid)?.optString("subscriptionId") == subid) removeServer(guid)
        }
    }

    /** Removes every server and the selection; returns how many servers there were. */
    fun removeAllServer(): Int {
        val count = serverStorage.allKeys().size
        main.clearAll()
        serverStorage.clearAll()
        return count
    }
}
