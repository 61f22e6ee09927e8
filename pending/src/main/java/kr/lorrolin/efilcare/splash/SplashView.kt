package kr.lorrolin.efilcare.splash

import android.content.Intent
import kr.lorrolin.efilcare.data.remote.model.response.AppVersionResponse
import kr.lorrolin.efilcare.base.BaseView

/** The splash screen as its presenter drives it after the version check. */
interface SplashView : BaseView {
    fun navigateToAndFinish(intent: Intent, cls: Class<*>)
    fun showServerChecking(version: AppVersionResponse.Version)
    fun showNecessaryUpdate(version: AppVersionResponse.Version)
    fun showOptionalUpdate(version: AppVersionResponse.Version)
    /** Goes on to sign-in (automatic or the login screen). */
    fun goToMain()
}
