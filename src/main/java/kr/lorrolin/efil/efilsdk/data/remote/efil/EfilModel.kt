/*
 * Declares the SDK's remote operations: callback-style REST calls, a Glide image URL builder and
 * launchers for sign-in and account web views. Each network call takes its inputs plus success and
 * error callbacks and returns an RxJava Disposable, which the caller keeps so it can dispose the
 * pending request, for example when a screen closes. Web-view calls instead take the hosting
 * Activity and an optional EfilSdkWebviewAbstractActivity subclass that defaults to null, and they
 * return nothing.
 */
package kr.lorrolin.efil.efilsdk.data.remote.efil

import android.app.Activity
import com.bumptech.glide.load.model.GlideUrl
import io.reactivex.disposables.Disposable
import java.io.File
import kr.lorrolin.efil.efilsdk.common.EfilSdkWebviewAbstractActivity
import kr.lorrolin.efil.efilsdk.data.remote.dto.request.ProfileChangeRequest
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.MeResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.ProfileChangeResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.ProfileImageDeleteResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.ProfileImageUploadResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.ProfileResponse
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.RecordsResponse

interface EfilModel {

    // Request For Association
    fun requestAssociation(accessToken: String, associationKey: String, onSuccess: (RecordsResponse) -> Unit, onError: (Throwable) -> Unit): Disposable

    // Request For Sign In
    fun requestLogin(userId: String, password: String, onSuccess: (LoginResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    /**
     * Takes only the refresh token, with no access token, and reports the new credentials as a
     * LoginResponse, the same type requestLogin reports.
     */
    fun requestRefreshToken(refreshToken: String, onSuccess: (LoginResponse) -> Unit, onError: (Throwable) -> Unit): Disposable

    /**
     * Needs no token, and its result arrives through onSuccess as an AppVersionResponse.
     */
    fun requestVersion(onSuccess: (AppVersionResponse) -> Unit, onError: (Throwable) -> Unit): Disposable

    // Request For UserInfo
    fun requestMe(accessToken: String, onSuccess: (MeResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    fun requestProfile(accessToken: String, onSuccess: (ProfileResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    /**
     * Sets a password with the access token alone, while requestPasswordChange also takes the old
     * password; both report a PasswordChangeResponse.
     */
    fun requestPasswordSet(accessToken: String, password: String, onSuccess: (PasswordChangeResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    fun requestPasswordChange(accessToken: String, oldPassword: String, newPassword: String, onSuccess: (PasswordChangeResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    /**
     * Unlike the other calls this one is synchronous and has no callbacks: it returns a GlideUrl
     * for Glide to load, built from the token, user id and image name.
     */
    fun requestProfileImageGlideUrl(accessToken: String, userId: String, imageName: String): GlideUrl
    fun requestProfileChange(accessToken: String, userId: String, request: ProfileChangeRequest, onSuccess: (ProfileChangeResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    /**
     * Sends the image as a File, while the matching delete in requestProfileDelete identifies the
     * image by imageId.
     */
    fun requestProfileImageUpload(accessToken: String, userId: String, file: File, onSuccess: (ProfileImageUploadResponse) -> Unit, onError: (Throwable) -> Unit): Disposable
    fun requestProfileDelete(accessToken: String, userId: String, imageId: String, onSuccess: (ProfileImageDeleteResponse) -> Unit, onError: (Throwable) -> Unit): Disposable

    // Request For Health Record
    fun requestUserRecord(accessToken: String, userId: String, onSuccess: (RecordsResponse) -> Unit, onError: (Throwable) -> Unit): Disposable

    // Requests For WebView
    fun requestKakaoSignInWebview(activity: Activity, onResult: (String?) -> Unit, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    /**
     * Like the Kakao variant, this hands its outcome to onResult as a nullable String instead of
     * separate success and error callbacks.
     */
    fun requestNaverSignInWebview(activity: Activity, onResult: (String?) -> Unit, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    /**
     * These page launchers take shouldFinish, which defaults to true, alongside the optional web
     * view class, and none of them reports a result back.
     */
    fun requestRegister(activity: Activity, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    fun requestFindId(activity: Activity, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    fun requestFindPassword(activity: Activity, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    fun requestPrivacy(activity: Activity, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    fun requestTerms(activity: Activity, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    /**
     * Withdrawal launchers also take the user's password and an onSuccess callback with no
     * arguments; requestMemberWithdraw has the same shape.
     */
    fun requestServiceWithdraw(activity: Activity, password: String, onSuccess: () -> Unit, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
    fun requestMemberWithdraw(activity: Activity, password: String, onSuccess: () -> Unit, shouldFinish: Boolean = true, webviewClass: Class<out EfilSdkWebviewAbstractActivity>? = null)
}
