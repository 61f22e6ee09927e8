/*
 * Shows and hides the soft keyboard through InputMethodManager. hide and show forward to
 * hideKeyboard and showKeyboard unchanged.
 */
package kr.lorrolin.efilcare.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** Hides the soft keyboard from view's window (default: the activity's focused view). */
    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(context: Context, view: View? = (context as? Activity)?.currentFocus) {
        // With no view given and nothing focused, the window's decor view supplies the token. A
        // context that isn't an Activity and has no view hides nothing.
        val target = view ?: (context as? Activity)?.window?.decorView ?: return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun hide(activity: Activity) = hideKeyboard(activity)

    @JvmStatic
    fun show(activity: Activity) = showKeyboard(activity)

    /** Shows the soft keyboard for the activity's focused view. */
    @JvmStatic
    fun showKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A focused view gets an implicit show request, and with no focused view the keyboard is
        // toggled with SHOW_FORCED.
        activity.currentFocus?.let { imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
            ?: imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
