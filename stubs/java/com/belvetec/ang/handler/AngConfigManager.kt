// Stand-in for the v2ray module's AngConfigManager (com.belvetec.ang, a renamed copy of the v2rayNG
// app): imports vmess://, vless://, trojan:// and ss:// share links, base64 lists of them, or one
// full v2ray JSON config, each as one server in MmkvManager. v2rayNG returns a pair of counts; the
// callers here use one count.
package com.belvetec.ang.handler

import com.belvetec.ang.util.Utils
import org.json.JSONException
import org.json.JSONObject
import java.net.URI
import java.net.URISyntaxException
import java.net.URLDecoder

object AngConfigManager {
    private val proxyProtocols = setOf("vmess", "vless", "trojan", "shadowsocks", "socks", "http")

    /** Returns the number of servers imported. */
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Int {
        if (server.isNullOrBlank()) return 0
        if (!append) MmkvManager.removeServerViaSubid(subid)
        var count = parseBatchConfig(Utils.decode(server), subid)
        if (count <= 0) count = parseBatchConfig(server, subid)
        if (count <= 0) count = parseCustomConfigServer(server, subid)
        return count
    }

    private fun parseBatchConfig(servers: String?, subid: String): Int {
        if (servers == null) return 0
        var count = 0
        for (line in servers.lines()) {
            val config = parseShareLink(line.trim()) ?: continue
            config.put("subscriptionId", subid)
            MmkvManager.encodeServerConfig(config)
            count++
        }
        return count
    }

    /** One share link to a config with configType, remarks, address, port and the link; null if invalid. */
    private fun parseShareLink(link: String): JSONObject? {
        return try {
            when {
                link.startsWith("vmess://") -> parseVmess(link)
                link.startsWith("vless://") -> parseUserAtHost("VLESS", link, "id")
                link.startsWith("trojan://") -> parseUserAtHost("TROJAN", link, "password")
                link.startsWith("ss://") -> parseShadowsocks(link)
                else -> null
            }
        } catch (e: JSONException) {
            null
        } catch (e: URISyntaxException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun config(type: String, remarks: String, address: String?, port: Int, link: String?): JSONObject? {
        if (address.isNullOrBlank() || port !in 1..65535) return null
        return JSONObject().put("configType", type).put("remarks", remarks)
            .put("address", address.removeSurrounding("[", "]")).put("port", port).put("link", link)
    }

    // vmess://base64({"ps","add","port","id",...})
    private fun parseVmess(link: String): JSONObject? {
        val json = JSONObject(Utils.decode(link.removePrefix("vmess://")) ?: return null)
        val id = json.optString("id")
        if (id.isBlank()) return null
        return config("VMESS", json.optString("ps"), json.optString("add"), json.optString("port").toIntOrNull() ?: 0, link)
            ?.put("id", id)
    }

    // vless://uuid@host:port?params#remarks, trojan://password@host:port?params#remarks
    private fun parseUserAtHost(type: String, link: String, userField: String): JSONObject? {
        val uri = URI(link)
        val user = uri.userInfo
        if (user.isNullOrBlank()) return null
        return config(type, uri.fragment ?: "", uri.host, uri.port, link)?.put(userField, user)
    }

    // SIP002 ss://base64url(method:password)@host:port[/?plugin]#remarks, or the older
    // ss://base64(method:password@host:port)#remarks
    private fun parseShadowsocks(link: String): JSONObject? {
        val body = link.removePrefix("ss://").substringBefore('#')
        val remarks = if (link.contains('#')) URLDecoder.decode(link.substringAfter('#'), "UTF-8") else ""
        val plain = if (body.contains('@')) body else Utils.decode(body) ?: return null
        var userInfo = plain.substringBeforeLast('@')
        userInfo = if (userInfo.contains(':')) URLDecoder.decode(userInfo.replace("+", "%2B"), "UTF-8") else Utils.decode(userInfo) ?: return null
        if (!userInfo.contains(':')) return null
        val hostPort = plain.substringAfterLast('@').substringBefore('/').substringBefore('?')
        val uri = URI("ss://x@$hostPort")
        return config("SHADOWSOCKS", remarks, uri.host, uri.port, link)
            ?.put("method", userInfo.substringBefore(':'))?.put("password", userInfo.substringAfter(':'))
    }

    /** A full v2ray JSON config: one server, reached at its first proxy outbound's address. */
    private fun parseCustomConfigServer(server: String, subid: String): Int {
        val json = try {
            JSONObject(server)
        } catch (e: JSONException) {
            return 0
        }
        val outbounds = json.optJSONArray("outbounds") ?: return 0
        for (i in 0 until outbounds.length()) {
            val outbound = outbounds.optJSONObject(i) ?: continue
            if (outbound.optString("protocol") !in proxyProtocols) continue
            val settings = outbound.optJSONObject("settings") ?: continue
            val target = (settings.optJSONArray("vnext") ?: settings.optJSONArray("servers"))?.optJSONObject(0) ?: continue
            val config = config("CUSTOM", json.optString("remarks"), target.optString("address"), target.optInt("port"), null)
                ?: continue
            config.put("fullConfig", server).put("subscriptionId", subid)
            MmkvManager.encodeServerConfig(config)
            return 1
        }
        return 0
    }
}
