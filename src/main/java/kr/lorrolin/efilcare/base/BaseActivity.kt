/*
 * Base class that runs the same start-up for every MVP screen and supplies the BaseView callbacks.
 * onCreate sets the layout, gives the presenter its view and then calls initViews. Loading maps to
 * the shared progress dialog, and errors map to a toast or a confirm dialog. onDestroy disposes
 * the presenter's disposables, including the dialogs opened through showMessageDialog.
 */
package kr.lorrolin.efilcare.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.logger.Logger
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.util.DialogHelper
import kr.lorrolin.efilcare.util.ProgressDialogHelper
import kr.lorrolin.efilcare.util.ToastUtils

/**
 * Base of every MVP screen: sets the layout, hands the presenter its view, runs initViews, and
 * disposes the presenter's work on destroy.
 */
abstract class BaseActivity<V : BaseView, P : Presenter<V>> : AppCompatActivity(), BaseView {
    abstract val layoutResId: Int
    abstract val view: V
    /**
     * Must be ready when onCreate runs, since onCreate assigns view to it.
     */
    abstract val presenter: P

    abstract fun initViews(savedInstanceState: Bundle?)

    /** The screen's start-up requests; the screen runs it when it is ready (splash: after the version check). */
    open fun loadData() = Unit

    /**
     * Order matters: the layout comes first so initViews can find views, and presenter.view is set
     * before initViews so work started there can call back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        presenter.view = view
        initViews(savedInstanceState)
    }

    override fun onDestroy() {
        // Disposing before super stops pending requests from calling back into a destroyed screen.
        presenter.disposables.dispose()
        super.onDestroy()
    }

    open fun navigateTo(intent: Intent, cls: Class<*>) = startActivity(intent.setClass(this, cls))

    open fun navigateToAndFinish(intent: Intent, cls: Class<*>) {
        navigateTo(intent, cls)
        finish()
    }

    override fun showLoading() = ProgressDialogHelper.show(this)

    override fun hideLoading() = ProgressDialogHelper.dismiss(this)

    /**
     * Closes the same dialog as hideLoading; showNetworkError uses it.
     */
    override fun dismissLoading() = ProgressDialogHelper.dismiss(this)

    override fun showMessageDialog(message: String) {
        // The dialog's disposable joins the presenter's, so the dialog is closed when the screen
        // is destroyed.
        presenter.disposables.add(DialogHelper.showConfirmDialog(this, message, NoOpClickListener))
    }

    override fun showNetworkError(t: Throwable) {
        Logger.e(t, "network error")
        dismissLoading()
        ToastUtils.showToast(this, getString(R.string.network_error))
    }

    /**
     * Falls back to the network error text when the Throwable has no message.
     */
    override fun showError(t: Throwable) = showMessageDialog(t.message ?: getString(R.string.network_error))

    /**
     * An unknown resource id throws Resources.NotFoundException, and this returns an empty string
     * instead.
     */
    fun getStringOrEmpty(id: Int): String = try { getString(id) } catch (e: Exception) { "" }
}
