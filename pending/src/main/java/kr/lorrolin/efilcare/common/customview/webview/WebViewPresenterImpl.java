package kr.lorrolin.efilcare.common.customview.webview;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The presenter keeps no view reference; the constructor argument and setView are ignored.
 */
public final class WebViewPresenterImpl implements WebViewPresenter {

    /**
     * 처리할 Disposable 작업들
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public WebViewPresenterImpl(WebViewView mView) {
    }

    /**
     * Returns the disposables container, despite the name getView.
     */
    @Override
    public CompositeDisposable getView() {
        return disposables;
    }

    @Override
    public void setView(WebViewView view) {
    }
}
