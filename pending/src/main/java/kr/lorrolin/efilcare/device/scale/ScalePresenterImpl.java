package kr.lorrolin.efilcare.device.scale;

/**
 * Keeps only a disposable container. Neither the view nor the model passed to the constructor is
 * stored.
 */
public final class ScalePresenterImpl implements ScalePresenter {

    @Override
    public g.a.c0.b getDisposables() {
        return disposables;
    }

    // the view is not kept by this presenter
    @Override
    public void setView(ScaleView view) {
    }

    private g.a.c0.b disposables = new g.a.c0.b();

    public ScalePresenterImpl(ScaleView mView, ScaleModel model) {

    }
}
