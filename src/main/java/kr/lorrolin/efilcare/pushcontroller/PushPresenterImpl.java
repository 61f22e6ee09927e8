package kr.lorrolin.efilcare.pushcontroller;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter that holds only a disposable container and its view; it asks nothing of the view.
 */
public final class PushPresenterImpl implements PushPresenter {

    /**
     * Shared container handed out through getDisposables; created once per presenter.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private PushView view;

    public PushPresenterImpl(PushView mView) {
        this.view = mView;
    }

    @Override
    public PushView getView() {
        return view;
    }

    @Override
    public void setView(PushView pushView) {
        this.view = pushView;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
