/*
 * Sends profile edits to the remote API and reports the outcome to ProfileView. Each update method
 * shows loading, then calls EfilCareAPI.requestProfileUpdate with only the field it changes and
 * passes three callbacks: success, a failure message, and a network error. Every callback hides
 * loading before doing anything else. Each returned subscription is added to disposables, so
 * clearing that one container covers every request this presenter started.
 */
package kr.lorrolin.efilcare.side.profile

import android.app.Activity
import kr.lorrolin.efilcare.common.base.BaseActivity
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.util.ToastUtils
import okhttp3.MultipartBody

class ProfilePresenter(mView: ProfileView) : ProfileCallback {


    override var view = mView

    override val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()


    internal fun updateProfile(nickname: String?, alcohol: Int?) {
        view.showLoading()

        val subscription =
            EfilCareAPI.requestProfileUpdate(
                view as BaseActivity<*, *>,
                nickname,
                null,
                alcohol,
                {
                    view.hideLoading()
                    view.onProfileUpdated(it)
                },
                {
                    view.hideLoading()
                    // The failure message is shown as a toast only when the view is an Activity;
                    // otherwise it is dropped.
                    if (view is Activity)
                        ToastUtils.showToast(view as Activity, it)
                },
                {
                    view.hideLoading()
                    view.showNetworkError(it)
                }
            )
        disposables.add(subscription)
    }


    internal fun updateProfilePhoto(requestBody: MultipartBody.Part?) {
        view.showLoading()

        val subscription =
            EfilCareAPI.requestProfileUpdate(
                view as BaseActivity<*, *>,
                null,
                requestBody,
                null,
                {
                    view.hideLoading()
                    // Unlike updateProfile, a successful photo update is reported through
                    // onProfileLoaded.
                    view.onProfileLoaded(it)
                },
                {
                    view.hideLoading()
                    if (view is Activity)
                        ToastUtils.showToast(view as Activity, it)
                },
                {
                    view.hideLoading()
                    view.showNetworkError(it)
                }
            )
        disposables.add(subscription)
    }
}
