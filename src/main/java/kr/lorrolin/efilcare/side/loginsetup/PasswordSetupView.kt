/*
 * Declares the password change screen's callbacks and a presenter that adds nothing to the base
 * contract.
 */
package kr.lorrolin.efilcare.side.loginsetup

import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter

/** Password change screen, told by its presenter when the server accepted the new password. */
interface PasswordSetupView : BaseView {
    fun onPasswordChanged()
    fun hideProgress()
}

interface PasswordSetupPresenter : Presenter<PasswordSetupView>
