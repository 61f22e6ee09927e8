/*
 * Presenter for the thermo screen. It creates its CompositeDisposable in the constructor and holds
 * the ThermoView given to setView; getView returns null until setView is called.
 */
package kr.lorrolin.efilcare.device.thermo;

import io.reactivex.disposables.CompositeDisposable;

public final class ThermoPresenter implements ThermoContract {
    /**
     * Assigned only in the constructor; getDisposables returns this same instance every time.
     */
    private CompositeDisposable disposables;

    @Override
    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    private ThermoView view;

    @Override
    public ThermoView getView() {
        return view;
    }

    @Override
    public void setView(ThermoView view) {
        this.view = view;
    }

    public ThermoPresenter(ThermoView mView) {
        this.disposables = new CompositeDisposable();
    }
}
