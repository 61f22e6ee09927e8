package kr.lorrolin.efilcare.base

/**
 * What presenters and the data layer call on a screen; BaseActivity and BaseMvpFragment implement it.
 * As every caller uses them: hideLoading() runs before a request and shows the progress dialog,
 * showLoading() runs when it ends and closes it.
 */
interface BaseView {
    fun hideLoading()
    fun showLoading()
    fun dismissLoading()
    fun showMessageDialog(message: String)
    fun showNetworkError(t: Throwable)
    fun showError(t: Throwable)
}
