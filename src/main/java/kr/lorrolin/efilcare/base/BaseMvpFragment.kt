/*
 * Inflates the layout a subclass names, then in onViewCreated gives the presenter its view before
 * handing off to initViews. Loading, message and error calls from the presenter become progress
 * dialogs and confirm dialogs. Every dialog's disposable joins the presenter's disposables, so
 * onDestroy clears them together with pending requests.
 */
package kr.lorrolin.efilcare.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.DialogHelper
import kr.lorrolin.efilcare.util.ProgressDialogHelper
import kr.lorrolin.efilcare.util.ToastUtils

abstract class BaseMvpFragment<V : BaseView, out P : Presenter<V>> : Fragment(), BaseView {

    abstract val homeView : V
    abstract val controller: P


    /**
     * The dialog's disposable joins the presenter's disposables, so onDestroy closes any dialog
     * still showing.
     */
    fun showMessage(message: String) {
        activity?.let {
            controller.disposables.add(
                DialogHelper.showConfirmDialog(it, message, NoOpClickListener, NoOpDismissListener)
            )
        } ?: activity?.let { ToastUtils.showToast(it as Activity, message) }
    }

    override fun dismissLoading() = ProgressDialogHelper.dismiss(activity)

    override fun showLoading() = ProgressDialogHelper.show(activity)

    override fun hideLoading() = ProgressDialogHelper.dismiss(activity)

    override fun showMessageDialog(message: String) = showMessage(message)

    /**
     * The throwable is ignored; loading is dismissed first, so the fixed network error message
     * never shows under a progress dialog.
     */
    override fun showNetworkError(t: Throwable) {
        dismissLoading()
        showMessage(getString(R.string.network_error))
    }

    /**
     * A throwable with a null message falls back to the generic network error text.
     */
    override fun showError(t: Throwable) = showMessage(t.message ?: getString(R.string.network_error))

    abstract fun getLayoutId() : Int



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }


    /**
     * Once disposed, the composite cannot be reused, and anything added to it later is disposed
     * straight away.
     */
    override fun onDestroy() {
        controller.disposables.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must come before initViews so that presenter calls made during setup reach
        // homeView.
        controller.view = homeView
        context?.let { FirebaseAnalytics.getInstance(it) }
        initViews(view, savedInstanceState)
    }


    abstract fun initViews(view: View, savedInstanceState: Bundle?)
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
