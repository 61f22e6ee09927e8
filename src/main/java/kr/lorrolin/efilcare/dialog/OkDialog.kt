/*
 * Shows a non-cancelable alert at once; OK is its only exit, and the built dialog stays reachable
 * through dialog.
 */
package kr.lorrolin.efilcare.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import kr.lorrolin.efilcare.R

/** Shows message at once with a single OK button that runs onOk. */
class OkDialog(activity: Activity, message: String, onOk: () -> Unit) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(R.string.btn_ok) { _, _ -> onOk() }
        .show()
}
