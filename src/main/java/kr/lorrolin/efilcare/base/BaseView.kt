/*
 * Screen callbacks for presenters; BaseActivity closes the same dialog for dismissLoading as for
 * hideLoading.
 */
package kr.lorrolin.efilcare.base

/**
 * What presenters and the data layer call on a screen; BaseActivity and BaseMvpFragment implement it.
 * showLoading() runs before a request and shows the progress dialog, hideLoading() runs when it
 * ends and closes it.
 */
interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun dismissLoading()
    fun showMessageDialog(message: String)
    fun showNetworkError(t: Throwable)
    fun showError(t: Throwable)
}
