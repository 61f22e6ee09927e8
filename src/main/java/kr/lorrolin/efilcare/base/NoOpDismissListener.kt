/*
 * Shared dismiss listener that does nothing, for dialogs that need one.
 */
package kr.lorrolin.efilcare.base

import android.content.DialogInterface

object NoOpDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {

    }
}
