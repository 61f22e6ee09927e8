/*
 * Sends a request to change the current password to a new one and routes the reply to the bound
 * view. A success status code calls onPasswordChanged. Any other code shows the current-password
 * error toast, but only when the view is an Activity. A network failure goes to showNetworkError,
 * and each request's disposable is added to disposables.
 */
package kr.lorrolin.efilcare.side.loginsetup

import android.app.Activity
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode

class PasswordChangePresenter(mView: PasswordSetupView) : PasswordSetupPresenter {

    override var view: PasswordSetupView = mView

    override val disposables: CompositeDisposable = CompositeDisposable()

    fun changePassword(password: String, newPassword: String) {
        val disposable = EfilCareAPI.requestPasswordChange(password, newPassword, onSuccess = {
            view.hideLoading()
            if (it.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
                view.onPasswordChanged()
            } else {
                if (view is Activity) {
                    (view as Activity).apply {
                        ToastUtils.showToast(this, getString(R.string.password_current_error))
                    }
                }
            }
        }, onError = {
            view.hideLoading()
            view.showNetworkError(it)
        })
        disposables.add(disposable)
    }

}
