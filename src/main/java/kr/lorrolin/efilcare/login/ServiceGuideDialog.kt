/*
 * Runs the service terms agreement step of login. On creation it asks the activity's presenter for
 * the terms text, then swaps the progress view for the scroll view once the HTML arrives.
 * Confirming needs the agree checkbox ticked. It then requests a fixed set of runtime permissions.
 * In that request's callback it records agreement through the presenter, hands the unchanged
 * profileResponse to onResponse and closes. The back key deletes stored user data instead. The
 * disposables are shared with the permission request and are disposed when the dialog stops.
 */
package kr.lorrolin.efilcare.login

import android.app.Dialog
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
import kr.lorrolin.efilcare.data.local.UserRepository
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.util.PermissionUtils
import kr.lorrolin.efilcare.util.ToastUtils

class ServiceGuideDialog(
        val activity: LoginActivity,
        private val profileResponse: ServiceProfileResponse,
        private val onResponse: (ServiceProfileResponse) -> Unit,
        onError: (Throwable) -> Unit)
    : Dialog(activity, R.style.DialogTheme) {

    private val disposables = CompositeDisposable()

    init {
        setContentView(R.layout.dialog_service_guide)
        // Color 0 is fully transparent ARGB, so no default window background shows behind the
        // layout.
        window?.setBackgroundDrawable(ColorDrawable(0))
        // Outside taps cannot close the dialog, which leaves only confirm or the back key as
        // exits.
        setCanceledOnTouchOutside(false)

        findViewById<Button>(ViewIds.btn_service_privacy).setOnClickListener {
            EfilAPI.requestPrivacy(activity)
        }

        // Tapping the label flips the checkbox by reading its current state, so it behaves like
        // tapping the box itself.
        findViewById<TextView>(ViewIds.tv_agree).setOnClickListener {
            findViewById<CheckBox>(ViewIds.cb_agree).isChecked = !findViewById<CheckBox>(ViewIds.cb_agree).isChecked
        }

        val confirm: LinearLayout = findViewById(ViewIds.confirm_layout)
        confirm.setOnClickListener {
            if (findViewById<CheckBox>(ViewIds.cb_agree).isChecked) {
                PermissionUtils.requestPermissions(
                    activity = activity,
                    disposables = disposables,
                    permissions = arrayOf(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CALL_PHONE",
                        "android.permission.CAMERA")
                ) {
                    // Agreement is sent only after the permission callback fires; its own callback
                    // then passes on the profile and closes the dialog.
                    activity.presenter.updateServiceAgree {
                        onResponse(profileResponse)
                        dismiss()
                    }
                }
            } else
                ToastUtils.showToast(activity, activity.getString(R.string.service_guide_agree_need))
        }

        // The progress view stays visible until this response arrives, and the serviceMain and
        // serviceSub HTML are converted to spans before display.
        activity.presenter.requestServiceAgree { response: ServiceAgreeResponse ->
            (findViewById<LinearLayout>(ViewIds.service_guide_progressbar)).visibility = View.GONE
            (findViewById<ScrollView>(ViewIds.service_guide_scrollview)).visibility = View.VISIBLE
            (findViewById<TextView>(ViewIds.tv_service_main)).text = HtmlUtils.toSpanned(response.result.serviceMain)
            (findViewById<TextView>(ViewIds.tv_service_sub)).text = HtmlUtils.toSpanned(response.result.serviceSub)
        }

        // Showing a dialog for an activity that is finishing can throw a BadTokenException.
        if (!activity.isFinishing)
            show()
    }

    override fun onBackPressed() {
        // User data is cleared before closing, so leaving the agreement this way does not keep the
        // signed-in user.
        UserRepository.deleteUserData()
        dismiss()
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // A disposed CompositeDisposable disposes anything added later at once, so permission
        // requests made after a stop are cancelled immediately.
        disposables.dispose()
    }
}
