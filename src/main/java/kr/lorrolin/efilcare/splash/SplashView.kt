/*
 * Declares what the splash presenter may ask of its screen: moving to the next activity, three
 * update dialogs, and start-up sign-in.
 */
package kr.lorrolin.efilcare.splash

import android.content.Intent
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.data.remote.model.response.AppVersionResponse

/** The splash screen as its presenter drives it after the version check. */
interface SplashView : BaseView {
    fun navigateToAndFinish(intent: Intent, cls: Class<*>)
    /** Update required: the store, or nothing. */
    fun showUpdateDialog(version: AppVersionResponse.Version)
    /** Server maintenance: the only button closes the app. */
    fun showForceUpdateDialog(version: AppVersionResponse.Version)
    /** Update offered: the store, or go on with start-up. */
    fun showUpdateDialogWithRetry(version: AppVersionResponse.Version)
    /** Start-up sign-in (automatic or the login screen). */
    fun loadData()

    /**
     * The four default methods map version-check outcomes onto the dialogs. Server checking goes
     * to the forced dialog, a necessary update to the plain update dialog, and an optional update
     * to the retry dialog, while goToMain simply runs loadData.
     */
    fun showServerChecking(version: AppVersionResponse.Version) = showForceUpdateDialog(version)
    fun showNecessaryUpdate(version: AppVersionResponse.Version) = showUpdateDialog(version)
    fun showOptionalUpdate(version: AppVersionResponse.Version) = showUpdateDialogWithRetry(version)
    fun goToMain() = loadData()
}
