/*
 * Re-parses the login reply's service array on every call, with no cache. All lookups go through
 * services(), so they always see the current ConfigHolder.services.
 */
package app.repository

import app.core.ConfigHolder
import app.model.ServiceInfo
import java.util.Random

/**
 * The services of the login reply (ConfigHolder.services), in reply order. Each entry has a
 * "Name", a "Visible" flag and "Servers": an object whose keys are group names, each an array of
 * servers.
 */
object ServiceRepository {
    @JvmField
    val random = Random()

    fun services(): List<ServiceInfo> {
        val list = ArrayList<ServiceInfo>()
        // Before any reply arrives the list is empty. Entries that are not JSON objects are
        // skipped.
        val array = ConfigHolder.services ?: return list
        for (i in 0 until array.length()) {
            val entry = array.optJSONObject(i) ?: continue
            // optString gives an empty name and optBoolean gives false when those fields are
            // missing.
            list.add(ServiceInfo(entry.optString("Name"), entry.optJSONObject("Servers"), entry.optBoolean("Visible", false)))
        }
        return list
    }

    fun loadServices(): List<ServiceInfo> = services()

    /**
     * When names are duplicated, the first entry in reply order wins.
     */
    fun findService(name: String): ServiceInfo? = services().firstOrNull { it.name == name }

    fun parseService(name: String): ServiceInfo? = findService(name)

    fun isKnown(name: String): Boolean = findService(name) != null

    /** The group names of the service's servers, in reply order; empty for an unknown service. */
    fun keysOf(name: String): Iterable<String> {
        val servers = findService(name)?.servers ?: return emptyList()
        return servers.keys().asSequence().toList()
    }
}
