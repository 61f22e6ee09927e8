/*
 * Gives device identifiers as strings: a new random UUID on each call, the ANDROID_ID, and the
 * wlan0 MAC address. "" stands for a value that is not available.
 */
package kr.lorrolin.efilcare.util

import android.annotation.SuppressLint
import android.provider.Settings
import kr.lorrolin.efilcare.EfilcareApplication
import java.net.NetworkInterface
import java.util.UUID

object DeviceUtils {
    @JvmStatic
    fun generateUuid(): String = UUID.randomUUID().toString()

    /** The device's ANDROID_ID (stable per app signing key and user). */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(EfilcareApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** MAC address of the wlan0 interface as "aa:bb:cc:dd:ee:ff", or "" when there is none. */
    @JvmStatic
    fun getWlanMacAddress(): String {
        // Interfaces are matched by name, ignoring case. A null interface list, no wlan0, or no
        // hardware address all return "".
        val mac = NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }?.hardwareAddress ?: return ""
        // Each byte becomes two lowercase hex digits, so byte -1 gives ff and byte 10 gives 0a,
        // and the bytes are joined with colons.
        return mac.joinToString(":") { String.format("%02x", it) }
    }
}
