/*
 * Holds a reference to the preview screen and one CompositeDisposable for that screen's work; it
 * starts no work itself. The view given to the constructor can later be swapped through setView.
 */
package kr.lorrolin.efilcare.common.customview.previewimages;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds its screen and the disposables the screen disposes on destroy.
 */
public final class PreviewImagePresenterImpl implements PreviewImagePresenter {

    /**
     * 처리할 Disposable 작업들
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by the constructor and replaced by setView; getView returns whichever view was set last.
     */
    private PreviewImageView view;

    public PreviewImagePresenterImpl(PreviewImageView mView) {
        view = mView;
    }

    @Override
    public PreviewImageView getView() {
        return view;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void setView(PreviewImageView view) {
        this.view = view;
    }
}
