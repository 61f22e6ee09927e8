/*
 * Sends a request that sets a new password and routes the reply to the bound view. A success
 * status code calls onPasswordSet, any other code shows a toast when the view is an Activity, and
 * a network failure goes to showNetworkError.
 */
package kr.lorrolin.efilcare.side.loginsetup

import android.app.Activity
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.ResponseStatusCode

class SetPasswordPresenter(mView: SetupCompleteView) : SetupCompletePresenter {

    override var view: SetupCompleteView = mView

    override val disposables: CompositeDisposable = CompositeDisposable()

    fun setPassword(newPassword: String) {
        // The progress dialog opens (showLoading) before the request, and both callbacks close it (hideLoading) before doing anything
        // else.
        view.showLoading()
        val disposable = EfilCareAPI.requestPasswordSet(newPassword, onSuccess = {
            view.hideLoading()
            if (it.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
                view.onPasswordSet()
            } else {
                // A view that is not an Activity gets no message for a rejected request, since the
                // toast needs an Activity as its context.
                if (view is Activity) {
                    (view as Activity).apply {
                        ToastUtils.showToast(this, getString(R.string.setting_pw_desc_str_6))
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
