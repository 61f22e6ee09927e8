package kr.lorrolin.efilcare.main.report;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.base.Presenter;

/**
 * Holds a disposable container; attachView does nothing and the view argument is not kept.
 */
public final class ReportPresenter implements Presenter<BaseView> {
    private g.a.c0.b compositeDisposable;

    @Override
    public g.a.c0.b getView() {
        return this.compositeDisposable;
    }

    @Override
    public void attachView(BaseView view) {
    }

    public ReportPresenter(BaseView mView) {
        this.compositeDisposable = new g.a.c0.b();
    }
}
