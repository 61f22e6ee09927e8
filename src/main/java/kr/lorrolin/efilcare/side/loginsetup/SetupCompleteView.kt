/*
 * Declares the password set screen's single callback and a presenter with no requests of its own.
 */
package kr.lorrolin.efilcare.side.loginsetup

import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter

/** Password set screen (SNS accounts), told by its presenter when the password was saved. */
interface SetupCompleteView : BaseView {
    fun onPasswordSet()
}

interface SetupCompletePresenter : Presenter<SetupCompleteView>
