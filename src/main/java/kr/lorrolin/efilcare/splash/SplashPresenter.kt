/*
 * Drives the splash flow for a SplashView and keeps every request's Disposable in one shared
 * CompositeDisposable. onCreate goes straight to autoSignIn, which either loads the profile and
 * opens MainActivity or opens LoginActivity, passing any saved state on as intent extras.
 * checkAppVersion reads the server's version and update option, tells the view which screen to
 * show, and sets MainActivity.newVersionAvailable. fetchServiceAgree and updateServiceAgree pass
 * success to the caller's callback and report failures through view.showNetworkError.
 */
package kr.lorrolin.efilcare.splash

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.data.remote.model.response.AppVersionResponse
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.base.BaseActivity
import kr.lorrolin.efilcare.config.Preferences
import kr.lorrolin.efilcare.util.DialogHelper
import kr.lorrolin.efilcare.constant.UpdateState
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse
import kr.lorrolin.efilcare.login.LoginActivity
import kr.lorrolin.efilcare.main.MainActivity

class SplashPresenter(
    mView: SplashView
) : SplashContract {
    override var view: SplashView = mView
    override val disposables: CompositeDisposable = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        autoSignIn(savedInstanceState)
    }

    fun autoSignIn(savedInstanceState: Bundle?) {
        // The flag defaults to false, so a device that never stored it goes to login.
        if (Preferences.getBoolean("KeySetupAutoSignIn", false)) {
            // view is cast to BaseActivity and Activity here, so the SplashView passed in must
            // also be such an activity or the casts throw ClassCastException.
            disposables.add(EfilCareAPI.requestProfile(view as BaseActivity<*, *>, {
                val intent = Intent()
                savedInstanceState?.let { intent.putExtras(it) }
                view.navigateToAndFinish(
                    intent,
                    MainActivity::class.java
                )
            }, {
                // If the profile request fails, the user sees a confirm dialog whose button
                // finishes the activity. Its Disposable goes into the same composite.
                disposables.add(
                    DialogHelper.showConfirmDialog(
                        view as Activity,
                        (view as Activity).getString(R.string.network_error),
                        DialogInterface.OnClickListener { _, _ ->
                            (view as BaseActivity<*, *>).finish()
                        })
                )
            }))
        } else {
            val intent = Intent()
            savedInstanceState?.let { intent.putExtras(it) }
            view.navigateToAndFinish(
                intent,
                LoginActivity::class.java
            )
        }
    }

    fun checkAppVersion() {
        disposables.add(EfilCareAPI.requestAppVersion({
            handleVersion(it)
        }, {
            showError(it)
        }))
    }

    private fun showError(e: Throwable) {
        view.showNetworkError(e)
    }

    private fun handleVersion(versionResponse: AppVersionResponse) {
        val appVersionInfo = versionResponse.version
        // Server checking takes priority over any version comparison. Otherwise the version code
        // is parsed as an Int and compared with 73. For example, "80" sets the flag and then
        // dispatches on updateOption, with unmatched options falling through to goToMain. "73"
        // clears the flag and goes straight to main.
        if (appVersionInfo.updateOption == UpdateState.SERVER_CHECKING.code) {
            view.showServerChecking(versionResponse.version)
        } else if (appVersionInfo.appVersionCode.toInt() > 73) {
            MainActivity.newVersionAvailable = true
            when (appVersionInfo.updateOption) {
                UpdateState.NECESSARY_UPDATE.code ->
                    view.showNecessaryUpdate(versionResponse.version)
                UpdateState.OPTIONAL_UPDATE.code ->
                    view.showOptionalUpdate(versionResponse.version)
                else -> view.goToMain()
            }
        } else {
            MainActivity.newVersionAvailable = false
            view.goToMain()
        }
    }


    override fun fetchServiceAgree(onResponse: (ServiceAgreeResponse) -> Unit) {
        disposables.add(EfilCareAPI.requestServiceAgree({
            onResponse(it)
        }, {
            view.showNetworkError(it)
        }))
    }

    /**
     * showLoading runs before the request and hideLoading runs in both callbacks.
     */
    override fun updateServiceAgree(onResponse: () -> Unit) {
        view.showLoading()
        disposables.add(EfilCareAPI.requestUpdateServiceAgree({
            view.hideLoading()
            onResponse()
        }, {
            view.hideLoading()
            view.showNetworkError(it)
        }))
    }
}
