/*
 * Shows a notice dialog with a start button during login. Pressing the button, or leaving with the
 * back key, shows loading on the activity and requests the service profile. The result goes to
 * onResponse and any failure to onError. Outside taps cannot close it.
 */
package kr.lorrolin.efilcare.login

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.ViewIds
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse

class SleepingAccountDialog(val activity: LoginActivity,
                            private val onResponse: (ServiceProfileResponse) -> Unit,
                            private val onError: (Throwable) -> Unit) : Dialog(activity, R.style.DialogTheme) {
    private val disposables = CompositeDisposable()

    init {
        setContentView(R.layout.dialog_sleeping_account_noty)
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCanceledOnTouchOutside(false)

        findViewById<Button>(ViewIds.start_button).setOnClickListener {
            activity.showLoading()
            // Adding the request to disposables lets onStop cancel it if the dialog stops before
            // the profile returns.
            disposables.add(EfilCareAPI.requestProfile(activity, onResponse, onError))
        }

        // The dialog is displayed from its constructor, so creating it is enough to show it.
        show()
    }

    // Leaving the dialog with the back key also continues with the profile request.
    override fun onBackPressed() {
        super.onBackPressed()
        activity.showLoading()
        // Not added to disposables: the dialog has already stopped and disposed them.
        EfilCareAPI.requestProfile(activity, onResponse, onError)
    }

    override fun onStop() {
        super.onStop()
        disposables.dispose()
    }
}
