/*
 * Shows a dialog asking a social-login user to set a password, with the provider from
 * EfilAPI.socialType shown in bold. Both buttons and the back key show loading on the
 * LoginActivity and request the profile with the callbacks passed in. Only the password button
 * first sets MainActivity.pendingPasswordSet. Building the dialog also shows it, and onStop
 * disposes the button requests.
 */
package kr.lorrolin.efilcare.login

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efil.efilsdk.data.remote.efil.EfilAPI
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.util.HtmlUtils
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.main.MainActivity

class SnsPasswordDialog(
    val activity: LoginActivity,
    private val onResponse: (ServiceProfileResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Dialog(activity, R.style.DialogTheme) {

    private val disposables = CompositeDisposable()

    init {
        setContentView(R.layout.dialog_sns_password_setting)
        // Throws if the dialog has no window. The transparent background replaces the theme's
        // window fill, so only the layout is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        // For example, socialType "naver" gives "<b>" + the Naver label + "</b>". Any unlisted
        // value, null included, uses the unknown label.
        val snsType = "<b>${when(EfilAPI.socialType) {
            "kakao" -> activity.getString(R.string.sns_pw_setting_kakao)
            "naver" -> activity.getString(R.string.sns_pw_setting_naver)
            "google" -> activity.getString(R.string.sns_pw_setting_google)
            "facebook" -> activity.getString(R.string.sns_pw_setting_facebook)
            else -> activity.getString(R.string.sns_pw_setting_unknown)
        }}</b>"
        // The bold markup is put in through format and then parsed by HtmlUtils.toSpanned, so the
        // provider name shows in bold.
        findViewById<TextView>(ViewIds.sns_type_text1).text = HtmlUtils.toSpanned(context.getString(R.string.sns_pw_setting_str1).format(snsType))

        findViewById<Button>(ViewIds.password_set_button).setOnClickListener {
            // Set before the request starts. The later button leaves this flag unchanged.
            MainActivity.pendingPasswordSet = true
            activity.showLoading()
            disposables.add(EfilCareAPI.requestProfile(activity, onResponse, onError))
        }

        findViewById<Button>(ViewIds.later_button).setOnClickListener {
            activity.showLoading()
            disposables.add(EfilCareAPI.requestProfile(activity, onResponse, onError))
        }
        show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, this behaves like the later button.
        activity.showLoading()
        EfilCareAPI.requestProfile(activity, onResponse, onError)
    }


    override fun onStop() {
        super.onStop()
        // Once disposed, a CompositeDisposable disposes any subscription added later at once.
        disposables.dispose()
    }
}
