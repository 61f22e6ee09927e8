/*
 * Minimal presenter for the report screen, typed to the plain BaseView. Its container and view are
 * exposed through the Presenter interface, and setView can swap the view later.
 */
package kr.lorrolin.efilcare.main.report;

import io.reactivex.disposables.CompositeDisposable;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.base.Presenter;

/**
 * Holds a disposable container and the view it was made for.
 */
public final class ReportPresenter implements Presenter<BaseView> {
    private CompositeDisposable compositeDisposable;
    private BaseView view;

    @Override
    public CompositeDisposable getDisposables() {
        return this.compositeDisposable;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void setView(BaseView view) {
        this.view = view;
    }

    public ReportPresenter(BaseView mView) {
        // Each instance gets its own container, so disposing it affects only subscriptions added
        // through this presenter.
        this.compositeDisposable = new CompositeDisposable();
        this.view = mView;
    }
}
