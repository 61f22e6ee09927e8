package kr.lorrolin.efilcare.common.customview.webview;

import kr.lorrolin.efilcare.base.BaseView;

/**
 * View contract for the web view screen; it declares nothing beyond BaseView.
 */
public interface WebViewView extends BaseView {
}
