/*
 * Shows the terms agreement and permission dialog over SplashActivity, setting up every listener
 * in init and then showing itself. On construction it fetches the agreement text through the
 * activity's presenter and displays it with showServiceInfo. Confirming with the box ticked
 * requests five permissions, then records agreement through the presenter. Only when that succeeds
 * does it hand the given profile to onResponse and close. Pressing back instead clears stored user
 * data and finishes the activity.
 */
package kr.lorrolin.efilcare.splash

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.util.PermissionUtils
import kr.lorrolin.efilcare.util.ToastUtils
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse

/**
 *
 * 약관 동의 사용권한 다이얼로그
 *
 */
class ServiceGuideDialog(
    val activity: SplashActivity,
    private val serviceProfileResponse: ServiceProfileResponse,
    private val onResponse: (ServiceProfileResponse) -> Unit,
    onError: (Throwable) -> Unit
) : Dialog(activity, R.style.DialogTheme) {
    /**
     * Holds the permission request subscriptions and is disposed in onStop. RxJava disposes
     * anything added to it after that right away.
     */
    private val disposables = CompositeDisposable()

    init {
        setContentView(R.layout.dialog_service_guide)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)

        findViewById<Button>(ViewIds.btn_service_privacy).setOnClickListener {
            EfilAPI.requestPrivacy(activity)
        }

        // Tapping the label flips the checkbox, so either control toggles agreement.
        findViewById<TextView>(ViewIds.tv_agree).setOnClickListener {
            findViewById<CheckBox>(ViewIds.cb_agree).isChecked =
                !findViewById<CheckBox>(ViewIds.cb_agree).isChecked
        }

        findViewById<LinearLayout>(ViewIds.confirm_layout).setOnClickListener {
            // The tick is read at click time. Without it, no permission request or server call is
            // made.
            if (findViewById<CheckBox>(ViewIds.cb_agree).isChecked) {
                PermissionUtils.requestPermissions(
                    activity,
                    disposables,
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA
                    )
                ) {
                    // The agreement update starts only from the permission callback, and
                    // onResponse and dismiss run only on its success. If it fails, the presenter
                    // shows a network error and the dialog stays open.
                    activity.presenter.updateServiceAgree {
                        onResponse(serviceProfileResponse)
                        dismiss()
                    }
                }
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.service_guide_agree_need))
            }
        }

        // If this fetch fails, the progress layout stays visible, because showServiceInfo runs
        // only on success.
        activity.presenter.fetchServiceAgree {
            showServiceInfo(it)
        }

        show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super already cancels the dialog. Clearing user data and finishing the activity means
        // declining ends the splash screen instead of continuing.
        UserRepository.deleteUserData()
        dismiss()
        activity.finish()
    }

    override fun onStop() {
        super.onStop()
        disposables.dispose()
    }

    fun showServiceInfo(serviceAgreeResponse: ServiceAgreeResponse) {
        findViewById<LinearLayout>(ViewIds.service_guide_progressbar).visibility = View.GONE
        findViewById<ScrollView>(ViewIds.service_guide_scrollview).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.tv_service_main).text = HtmlUtils.toSpanned(serviceAgreeResponse.result.serviceMain)
        findViewById<TextView>(ViewIds.tv_service_sub).text = HtmlUtils.toSpanned(serviceAgreeResponse.result.serviceSub)
    }
}
