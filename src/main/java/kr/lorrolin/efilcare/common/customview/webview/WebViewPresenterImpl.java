package kr.lorrolin.efilcare.common.customview.webview;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds its screen and the disposables the screen disposes on destroy.
 */
public final class WebViewPresenterImpl implements WebViewPresenter {

    /**
     * 처리할 Disposable 작업들
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private WebViewView view;

    public WebViewPresenterImpl(WebViewView mView) {
        view = mView;
    }

    @Override
    public WebViewView getView() {
        return view;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void setView(WebViewView view) {
        this.view = view;
    }
}
