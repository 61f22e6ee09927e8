/*
 * Drives the login screen's sign-in flows and passes their results to a LoginView, which must also
 * be an Activity for the Kakao, Naver and Google paths. Each flow ends in an EfilCareAPI call with
 * three callbacks: success navigates to MainActivity, error goes to the view, and a third hands
 * extra login statuses to handleLoginResponse. The flows are Kakao or Naver through a web view,
 * Google through EfilGoogleLoginManager, and id/password. The Google manager is lateinit, so
 * initGoogleLoginManager must run before googleLogin or onGoogleResult. Callbacks read mView when
 * they fire, so a view set through the view property gets the results of requests already in
 * flight.
 */
package kr.lorrolin.efilcare.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efil.efilsdk.data.remote.EfilGoogleLoginManager
import kr.lorrolin.efil.efilsdk.data.remote.NetworkUtil
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.main.MainActivity

class LoginPresenterImpl(mView: LoginView) : LoginPresenter {
    var mView: LoginView = mView
    override var view: LoginView
        get() = mView
        set(value) { mView = value }
    /**
     * Collects the subscriptions returned by signIn and the service-agree requests.
     */
    override val disposables = CompositeDisposable()

    private lateinit var mEfilGoogleLoginManager: EfilGoogleLoginManager

    fun kakaoLogin(bundle: Bundle?) {
        // The cast throws ClassCastException unless the view is an Activity. The server response
        // arrives as JSON and is parsed into LoginResponse before the sign-in code check.
        EfilAPI.requestKakaoSignInWebview(mView as Activity, { serverResponse ->
            val loginResponse = Gson().fromJson(serverResponse, LoginResponse::class.java)
            mView.showLoading()

            EfilCareAPI.checkSignInCode(mView, true, loginResponse, {
                mView.hideLoading()
                navigateToMain(Intent(), bundle)
            }, {
                mView.hideLoading()
                it.showError()
            }) { login, onResponse1, onError ->
                mView.hideLoading()
                // The third callback gets a login whose status needs more handling. Loading is
                // hidden first because handleLoginResponse may start a further profile request on
                // the view.
                handleLoginResponse(login, onResponse1, onError)
            }
        })
    }

    fun clearUserData() {
        UserRepository.deleteUserData()
    }

    fun naverLogin(bundle: Bundle?) {
        // Same flow as kakaoLogin, with Naver's web sign-in as the source of the JSON response.
        EfilAPI.requestNaverSignInWebview(mView as Activity, { serverResponse ->
            val loginResponse = Gson().fromJson(serverResponse, LoginResponse::class.java)
            mView.showLoading()

            EfilCareAPI.checkSignInCode(mView, true, loginResponse, {
                mView.hideLoading()
                navigateToMain(Intent(), bundle)
            }, {
                mView.hideLoading()
                it.showError()
            }) { login, onResponse, onError ->
                mView.hideLoading()
                handleLoginResponse(login, onResponse, onError)
            }
        })
    }

    fun initGoogleLoginManager() {
        UserRepository.deleteUserData()
        // Clears stored user data first, then builds the manager with the web client id from
        // resources. The casts need the view to be a LoginActivity.
        mEfilGoogleLoginManager = EfilGoogleLoginManager(mView as LoginActivity, (mView as Context).getString(R.string.default_web_client_id))
    }

    fun googleLogin(bundle: Bundle?) {
        // The Google JSON response goes through the same sign-in code check as the Kakao and Naver
        // flows.
        mEfilGoogleLoginManager.googleLogin { serverResponse ->
            val loginResponse = Gson().fromJson(serverResponse, LoginResponse::class.java)
            EfilCareAPI.checkSignInCode(mView, true, loginResponse, {
                navigateToMain(Intent(), bundle)
                // The Google session is signed out right after navigation to MainActivity is
                // started.
                EfilGoogleLoginManager.googleLogout(mView as Activity)
            }, {
                it.showError()
            }) { login, onResponse, onError ->
                handleLoginResponse(login, onResponse, onError)
            }
        }
    }

    fun signIn(bundle: Bundle?, isCheckId: Boolean, id: String, password: String){

        // showLoading runs before the request, and each callback calls hideLoading. The pair
        // brackets the request on every outcome.
        mView.showLoading()
        disposables.add(
            EfilCareAPI.requestSignIn(mView, isCheckId, id, password, {
                mView.hideLoading()
                navigateToMain(Intent(), bundle)
            }, {
                mView.hideLoading()
                it.showError()
            }) { login, onResponse, onError ->
                mView.hideLoading()
                handleLoginResponse(login, onResponse,onError)
            })
    }

    /**
     * Dispatches on the status addition code. An old-password sleep state asks the view for the
     * service profile, a left-service state reports success with the login itself, and an SNS
     * account without a password asks for the profile with retry. Any other code does nothing, so
     * the callbacks passed in are then never used.
     */
    fun handleLoginResponse(login: LoginResponse, onResponse: (ServiceProfileResponse) -> Unit, onError: (Throwable) -> Unit) {
        when (login.responseStatus.addition) {
            NetworkUtil.ADDITION_CORD_SLEEP_OLD_PW -> {
                mView.requestServiceProfile(onResponse, onError)
            }
            NetworkUtil.ADDITION_CORD_LEAVE_SERVICE -> {
                mView.onLoginSuccess(login)
            }
            NetworkUtil.ADDITION_CORD_SNS_NO_PW -> {
                mView.requestServiceProfileWithRetry(onResponse, onError)
            }
            else -> { /* nop */ }
        }
    }

    fun navigateToMain(intent: Intent, bundle: Bundle?) {
        // Extras from the caller's bundle are copied onto the new intent only when the bundle is
        // non-null.
        bundle?.let { intent.putExtras(bundle) }
        mView.navigateToAndFinish(intent, MainActivity::class.java)
    }

    fun onGoogleResult(requestCode:Int, resultCode:Int, data: Intent?) {
        // Forwards the activity result. This throws UninitializedPropertyAccessException if
        // initGoogleLoginManager has not run.
        mEfilGoogleLoginManager.onGoogleResult(requestCode, resultCode, data)
    }


    fun requestServiceAgree(onResponse: (ServiceAgreeResponse) -> Unit) {
        // No loading indicator here. The response is passed straight through, and errors go to the
        // view.
        disposables.add(EfilCareAPI.requestServiceAgree({ onResponse(it) }, { it.showError() }))
    }

	fun updateServiceAgree(onResponse: () -> Unit) {
		// Loading is shown before the update and hidden in both callbacks, before onResponse runs
		// or the error is shown.
		mView.showLoading()
		disposables.add(EfilCareAPI.requestUpdateServiceAgree(  onResponse = {
            mView.hideLoading()
            onResponse() },
			onError = {
				mView.hideLoading()
                it.showError() }
            )
        )
	}

    /**
     * An extension, so callbacks can write it.showError() to hand any Throwable to the current
     * view.
     */
    private fun Throwable.showError() {
        mView.showError(this)
    }
}
