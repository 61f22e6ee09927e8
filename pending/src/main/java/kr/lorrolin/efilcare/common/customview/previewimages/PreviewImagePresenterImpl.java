package kr.lorrolin.efilcare.common.customview.previewimages;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The presenter keeps no reference to its view, so the constructor argument and setView are
 * ignored.
 */
public final class PreviewImagePresenterImpl implements PreviewImagePresenter {

    /**
     * 처리할 Disposable 작업들
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public PreviewImagePresenterImpl(PreviewImageView mView) {
    }

    /**
     * Returns the disposables container, not a view, even though the method is named getView.
     */
    @Override
    public CompositeDisposable getView() {
        return disposables;
    }

    @Override
    public void setView(PreviewImageView view) {
    }
}
