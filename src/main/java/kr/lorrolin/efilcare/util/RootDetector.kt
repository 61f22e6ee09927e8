/*
 * Reports a device as rooted when Build.TAGS contains test-keys or any listed su or Superuser path
 * exists. A null Build.TAGS counts as not test-keys.
 */
package kr.lorrolin.efilcare.util

import android.os.Build
import java.io.File

object RootDetector {
    private val SU_PATHS = arrayOf(
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
        "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
    )

    /** True on a test-keys build or where an su binary / Superuser app is installed. */
    @JvmStatic
    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }
}
