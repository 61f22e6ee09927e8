/*
 * Shows short toasts from any context, and show forwards to showToast unchanged. A null message is
 * passed to Toast.makeText as it is.
 */
package kr.lorrolin.efilcare.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    /** A short toast; nothing is shown without a context (a detached fragment). */
    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(context: Context?, message: String?) = showToast(context, message)
}
