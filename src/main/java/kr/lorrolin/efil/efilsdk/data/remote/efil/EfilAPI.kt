/*
 * Wraps both Retrofit services and the web pages in callback methods. Each network call reads the
 * service key and client header at call time, runs on the IO scheduler, delivers on the main
 * thread, and returns a Disposable the caller disposes to drop a late answer. Page methods start
 * EfilSdkWebviewActivity with the auth base URL plus a path. The social sign-in and withdrawal
 * methods first store a callback in EfilSdkWebviewAbstractActivity's static fields for the page's
 * bridge to call.
 */
package kr.lorrolin.efil.efilsdk.data.remote.efil

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kr.lorrolin.efil.efilsdk.common.EfilSdkWebviewAbstractActivity
import kr.lorrolin.efil.efilsdk.common.EfilSdkWebviewActivity
import kr.lorrolin.efil.efilsdk.data.remote.EfilLoginUrl
import kr.lorrolin.efil.efilsdk.data.remote.NetworkUtil
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.TokenRefreshResponse
import retrofit2.Response

/**
 * The login SDK: sign-in, token refresh, app version and password calls on the login server, and
 * the account web pages (sign-up, social sign-in, terms, withdrawal) opened in EfilSdkWebviewActivity.
 * Paths and answers: the login routes of the stand-in server, stubs/server/stubserver/StubServer.kt.
 */
object EfilAPI {
    /** "google", "kakao" or "naver": the social sign-in in progress, read when its page answers. */
    var socialType: String? = null
    var socialEmail: String? = null
    var accessToken: String? = null

    /**
     * Getters, not stored values: each call goes through NetworkUtil.INSTANCE again, and key and
     * client pick up setServiceKey and setEfilCareHeader calls made at any time before the
     * request.
     */
    private val auth get() = NetworkUtil.INSTANCE.efilLifeRecordServiceRequest()
    private val res get() = NetworkUtil.INSTANCE.efilDefaultServiceRequest()
    private val key get() = EfilLoginUrl.SERVICE_KEY
    private val client get() = EfilLoginUrl.CLIENT_HEADER

    /**
     * Subscribes at once; onSuccess and onError run on the main thread, so they may touch views,
     * and disposing the returned Disposable stops both.
     */
    private fun <T> Single<T>.call(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError)

    /**
     * Returns the Response wrapper, so a refused sign-in still reaches onSuccess and the caller
     * checks code() and the body's responseStatus.
     */
    fun requestLogin(userId: String, password: String, onSuccess: (Response<LoginResponse>) -> Unit, onError: (Throwable) -> Unit) =
        auth.requestLogin(key, client, userId, password).call(onSuccess, onError)

    /**
     * Gets the body only, so HTTP failures arrive in onError.
     */
    fun requestRefreshToken(refreshToken: String, onSuccess: (TokenRefreshResponse) -> Unit, onError: (Throwable) -> Unit) =
        auth.requestRefreshToken(key, client, refreshToken).call(onSuccess, onError)

    /**
     * osType is always "android" here.
     */
    fun requestVersion(onSuccess: (Response<AppVersionResponse>) -> Unit, onError: (Throwable) -> Unit) =
        res.requestVersion(key, client, "android").call(onSuccess, onError)

    /**
     * The raw token gets its "Bearer " prefix here, so callers pass access_token without it.
     */
    fun requestPasswordChange(accessToken: String, oldPassword: String, newPassword: String,
                              onSuccess: (Response<PasswordChangeResponse>) -> Unit, onError: (Throwable) -> Unit) =
        res.requestPasswordChange(key, client, "Bearer $accessToken", oldPassword, newPassword).call(onSuccess, onError)

    fun requestPasswordSet(accessToken: String, password: String,
                           onSuccess: (Response<PasswordChangeResponse>) -> Unit, onError: (Throwable) -> Unit) =
        res.requestPasswordSet(key, client, "Bearer $accessToken", password).call(onSuccess, onError)

    /** onResult gets the LoginResponse JSON the page hands to the bridge's socialLogin. */
    fun requestKakaoSignInWebview(activity: Activity, onResult: (String?) -> Unit) {
        // socialType is set before the page opens so the answer can be matched to its sign-in; a
        // second call replaces the waiting callback.
        socialType = "kakao"
        EfilSdkWebviewAbstractActivity.onKakaoResponse = onResult
        open(activity, "sns/kakao")
    }

    fun requestNaverSignInWebview(activity: Activity, onResult: (String?) -> Unit) {
        socialType = "naver"
        EfilSdkWebviewAbstractActivity.onNaverResponse = onResult
        open(activity, "sns/naver")
    }

    /**
     * These open pages with no callback, so nothing comes back to the caller from them.
     */
    fun requestRegister(activity: Activity) = open(activity, "member/join")
    fun requestFindId(activity: Activity) = open(activity, "member/findId")
    fun requestFindPassword(activity: Activity) = open(activity, "member/findPassword")
    fun requestPrivacy(activity: Activity) = open(activity, "terms/privacy")
    fun requestTerms(activity: Activity) = open(activity, "terms/service")

    /** onSuccess runs once the page reports the withdrawal. */
    fun requestServiceWithdraw(activity: Activity, userId: String, onSuccess: () -> Unit) {
        // Only one withdrawal callback is kept; opening either withdrawal page replaces it.
        EfilSdkWebviewAbstractActivity.onWithdraw = onSuccess
        // Uri.encode escapes the id, so "a b@c" goes out as "a%20b%40c".
        open(activity, "member/withdraw/service?userId=" + Uri.encode(userId))
    }

    fun requestMemberWithdraw(activity: Activity, userId: String, onSuccess: () -> Unit) {
        EfilSdkWebviewAbstractActivity.onWithdraw = onSuccess
        open(activity, "member/withdraw?userId=" + Uri.encode(userId))
    }

    /**
     * Starts the screen from the caller's Activity; the address is read from EfilLoginUrl at this
     * moment.
     */
    private fun open(activity: Activity, page: String) = activity.startActivity(
        Intent(activity, EfilSdkWebviewActivity::class.java)
            .putExtra(EfilSdkWebviewAbstractActivity.KEY_WEBVIEW_URL, EfilLoginUrl.SERVER_LIFE_RECORD_AUTH_URL + page)
    )
}
