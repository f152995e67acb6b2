/*
 * Makes one OpenVPN profile the only stored profile and starts the VPN service for it. saveProfile
 * deletes every existing profile, and its file, from the shared ProfileManager singleton. It then
 * registers and serializes the new profile, saves the profile list, and starts OpenVPNService with
 * the profile's UUID and version as extras. getProfileManager initializes and returns the
 * singleton under a class lock.
 */
package app.vpn.profiles

import android.content.Context
import android.content.Intent
import de.blinkt.openvpn.core.OpenVPNService
import java.io.IOException
import java.io.ObjectOutputStream
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ProfileManager
import de.blinkt.openvpn.core.VpnStatus

object VpnProfileHelper {

    /**
     * Replaces every stored profile with [vpnProfile], persists it and starts the VPN service for it.
     */
    fun saveProfile(context: Context, title: String, vpnProfile: VpnProfile) {
        try {
            val values: MutableCollection<VpnProfile> =
                getProfileManager(context).profiles.values

            // Loops over an array copy, because removing entries from the live values collection
            // while iterating over it would throw ConcurrentModificationException.
            for (oldProfile in values.toTypedArray<VpnProfile>()) {
                val pm = getProfileManager(context)
                val uuid = oldProfile.uuid.toString()
                pm.profiles.remove(uuid)
                pm.saveProfileList(context)
                context.deleteFile(uuid + ".vp")
                // Clears the last-connected reference so it cannot keep pointing at a deleted
                // profile.
                if (ProfileManager.mLastConnectedVpn === oldProfile) ProfileManager.mLastConnectedVpn =
                    null
            }
        } catch (e: Exception) {
            // Deletion failures are only logged, and the new profile is still saved.
            e.printStackTrace()
        }
        vpnProfile.name = title
        getProfileManager(context).profiles.put(vpnProfile.uuid.toString(), vpnProfile)
        getProfileManager(context)
        // The version is incremented before writing, so the serialized file and the intent extra
        // carry the same number.
        vpnProfile.version++
        val fileName = vpnProfile.uuid.toString() + ".vp"
        try {
            ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE)).use { stream ->
                stream.writeObject(vpnProfile)
                stream.flush()
            }
        } catch (e: IOException) {
            VpnStatus.logException("saving VPN profile", e)
            // A write failure stops the method before the list is saved or the service is started.
            throw RuntimeException(e)
        }
        getProfileManager(context).saveProfileList(context)
        val prefix = context.packageName
        val startVPN = Intent(context, OpenVPNService::class.java)
        startVPN.putExtra(
            prefix + ".profileUUID",
            vpnProfile.uuid.toString()
        )
        startVPN.putExtra("${prefix}.profileVersion", vpnProfile.version)
        context.startService(startVPN)
    }

    fun getProfileManager(context: Context): ProfileManager {
        synchronized(ProfileManager::class.java) {
            ProfileManager.init(context)
            return ProfileManager.instance
        }
    }

}
