/*
 * Presenter for the scale measurement screen. It creates its CompositeDisposable in the
 * constructor and holds the ScaleView given to setView; getView returns null until setView is
 * called.
 */
package kr.lorrolin.efilcare.device.scale.measure;

import io.reactivex.disposables.CompositeDisposable;

public final class ScalePresenter implements ScaleContract {
    /**
     * Created once per presenter; getDisposables returns this same instance every time.
     */
    private CompositeDisposable disposables;

    public ScalePresenter(ScaleView mView) {
        this.disposables = new CompositeDisposable();
    }

    @Override
    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    private ScaleView view;

    @Override
    public ScaleView getView() {
        return view;
    }

    @Override
    public void setView(ScaleView view) {
        this.view = view;
    }
}
