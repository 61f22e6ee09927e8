/*
 * Builds and shows a confirm alert at construction and ties its life to a CompositeDisposable:
 * disposing or clearing that container dismisses the dialog.
 */
package kr.lorrolin.efilcare.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.DateUtils

/**
 * Shows message at once with OK (okHandler) and, when isNeedCancel, Cancel (cancelHandler, also run by Back).
 * isDateTime heads the message with the current date and time. Disposing disposables closes the dialog.
 */
class ConfirmDialog(
    disposables: CompositeDisposable, activity: Activity, isNeedCancel: Boolean, isDateTime: Boolean,
    message: String, okHandler: () -> Unit, cancelHandler: () -> Unit
) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setMessage(if (isDateTime) DateUtils.getCurrentDateTime() + "\n" + message else message)
        .setCancelable(isNeedCancel)
        .setPositiveButton(R.string.btn_ok) { _, _ -> okHandler() }
        .apply { if (isNeedCancel) setNegativeButton(R.string.btn_cancel) { _, _ -> cancelHandler() }.setOnCancelListener { cancelHandler() } }
        .show()

    init {
        // Registered right after show, so clearing the container dismisses a dialog that is still
        // open.
        disposables.add(Disposables.fromAction { dialog.dismiss() })
    }
}
