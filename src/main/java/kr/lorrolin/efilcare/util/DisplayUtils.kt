/*
 * Reads the system-wide display metrics, not those of any window, and asks KeyCharacterMap whether
 * a hardware back key exists.
 */
package kr.lorrolin.efilcare.util

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.KeyCharacterMap
import android.view.KeyEvent

object DisplayUtils {
    @JvmStatic
    fun getDisplayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    /** True when the device has no hardware back key (its navigation keys are drawn on screen). */
    @JvmStatic
    fun hasNoBackKey(): Boolean = !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
}
