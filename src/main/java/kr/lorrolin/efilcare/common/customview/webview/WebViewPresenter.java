/*
 * Presenter contract for the web view screen; it adds nothing to Presenter.
 */
package kr.lorrolin.efilcare.common.customview.webview;

import kr.lorrolin.efilcare.base.Presenter;

public interface WebViewPresenter extends Presenter<WebViewView> {
}
