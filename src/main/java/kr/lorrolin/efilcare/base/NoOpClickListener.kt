/*
 * Shared click listener that does nothing, for dialogs that need one.
 */
package kr.lorrolin.efilcare.base

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int){

    }
}
