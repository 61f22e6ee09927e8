package kr.lorrolin.efilcare.device.scale.measure;

/**
 * Presenter for scale measurement; the view passed to the constructor is not kept.
 */
public final class ScalePresenter implements ScaleContract {
    /**
     * Created once in the constructor and handed out through getDisposables.
     */
    private g.a.c0.b disposables;

    public ScalePresenter(ScaleView mView) {
        this.disposables = new g.a.c0.b();
    }

    @Override
    public g.a.c0.b getDisposables() {
        return this.disposables;
    }

    // The view is not retained.
    @Override
    public void attachView(ScaleView view) {
    }
}
