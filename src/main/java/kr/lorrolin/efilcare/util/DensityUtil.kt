/*
 * Converts dp to pixels using the given context's display metrics. dpTopx is the same call under a
 * second name.
 */
package kr.lorrolin.efilcare.util

import android.content.Context
import android.util.TypedValue

object DensityUtil {
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dpTopx(dp: Float, context: Context): Float = dpToPx(dp, context)
}
