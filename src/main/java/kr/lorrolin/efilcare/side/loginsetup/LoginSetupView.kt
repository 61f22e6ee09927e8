/*
 * Declares the login settings screen and its presenter, which add nothing to the base contracts.
 */
package kr.lorrolin.efilcare.side.loginsetup

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter

/** Login settings screen: everything it does goes through the base view. */
interface LoginSetupView : BaseView

interface LoginSetupPresenter : Presenter<LoginSetupView>

class LoginSetupPresenterImpl(override var view: LoginSetupView) : LoginSetupPresenter {
    /**
     * Holds the presenter's RxJava subscriptions so they can be disposed of together.
     */
    override val disposables = CompositeDisposable()
}
