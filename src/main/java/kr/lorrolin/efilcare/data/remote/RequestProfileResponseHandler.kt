/*
 * Routes a profile response by status code. A missing profile clears local user data and sends the
 * user to LoginActivity. Success stores the profile, then either shows the service-profile step or
 * requests runtime permissions before onResponse. Any other code reaches onError as a bare
 * Throwable. The view serves as the context for strings, toasts and navigation, and also supplies
 * the presenter's disposables that are handed to PermissionUtils.
 */
package kr.lorrolin.efilcare.data.remote

import android.Manifest
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.functions.Consumer
import kr.lorrolin.efil.efilsdk.data.remote.NetworkUtil
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.base.BaseActivity
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.login.LoginActivity
import kr.lorrolin.efilcare.splash.SplashActivity
import kr.lorrolin.efilcare.util.PermissionUtils
import kr.lorrolin.efilcare.util.ToastUtils

/**
 * view must be usable as an AppCompatActivity, because both permission branches cast it to one.
 */
internal class RequestProfileResponseHandler(private val view: BaseActivity<*, *>,
                                    private val onResponse: (ServiceProfileResponse) -> Unit,
                                    private val onError: (Throwable) -> Unit) : Consumer<ServiceProfileResponse> {

    /**
     * The profile is written before the serviceYn check, so it is saved on every success path,
     * including the service-profile step. Only the exact string "N" selects that step:
     * LoginActivity and SplashActivity hand all callbacks to showServiceProfile, and any other
     * view falls back to the permission request. A null or any other value also goes to the
     * permission request, whose callback forwards the response to onResponse.
     */
    override fun accept(response: ServiceProfileResponse) {
        // NetworkUtil.CORD_NO_PROFILE is tested before SUCCESS. This branch calls neither
        // onResponse nor onError, so the caller's chain ends at the navigation.
        if (response.responseStatus.code == NetworkUtil.CORD_NO_PROFILE) {
            // 프로필이 없는 경우: 사용자 정보를 삭제하고 로그인 화면으로 이동
            ToastUtils.showToast(view, view.getStringOrEmpty(R.string.profile_init_error))
            UserRepository.deleteUserData()

            // An empty Intent is passed, so no extras reach LoginActivity from this branch.
            view.navigateTo(Intent(), LoginActivity::class.java)

        } else if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            // 프로필 조회 성공

            val profile = response.entity

            // 사용자 정보는 안 드로이드 로컬 저장소에 저장한다.
            UserRepository.setUserProfile(
                profile.userNo,
                profile.recordkey,
                profile.userkey,
                profile.userId,
                profile.pushToken,
                profile.lrNickname,
                profile.svcNickname,
                profile.image,
                profile.birth,
                profile.gender,
                profile.email,
                profile.weight,
                profile.height,
                profile.bloodType,
                profile.createAt,
                profile.updateAt,
                profile.lifeNumber,
                profile.lifeNumberStatus,
                profile.surveyYN ?: "N",
                profile.condition,
                profile.trackerYN ?: "N",
                profile.ageStandard,
                profile.youtubeKey
            )

            // 서비스 이용 여부가 N 인 경우
            if (profile.serviceYn == "N") when (view) {
                is LoginActivity ->
                    (view as LoginActivity).showServiceProfile(response, onResponse, onError)
                is SplashActivity ->
                    (view as SplashActivity).showServiceProfile(response, onResponse, onError)
                else -> PermissionUtils.requestPermissions(
                    view as AppCompatActivity,
                    view.presenter.disposables,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA
                    ),
                    { onResponse.invoke(response) }
                )
            } else PermissionUtils.requestPermissions(
                view as AppCompatActivity,
                view.presenter.disposables,
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CAMERA
                ),
                { onResponse.invoke(response) })
        } else onError.invoke(Throwable())
    }
}
