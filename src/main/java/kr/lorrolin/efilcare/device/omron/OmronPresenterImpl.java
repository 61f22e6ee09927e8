/*
 * Presenter state for the Omron screen: a view reference and an RxJava subscription container.
 */
package kr.lorrolin.efilcare.device.omron;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds its own disposables; the view comes through setView, not the constructor.
 */
public final class OmronPresenterImpl implements OmronPresenter {

    public void setDisposables(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }

    private OmronView view;

    @Override
    public OmronView getView() {
        return view;
    }

    @Override
    public void setView(OmronView view) {
        this.view = view;
    }

    /**
     * Each instance starts with its own empty container; setDisposables swaps in another one, and
     * getDisposables returns whichever was set last.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    public OmronPresenterImpl(OmronView mView) {

    }
}
