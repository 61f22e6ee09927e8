package kr.lorrolin.efilcare.device.thermo;

/**
 * Presenter for the thermometer; the view passed to the constructor is not kept.
 */
public final class ThermoPresenter implements ThermoContract {
    private g.a.c0.b disposables;

    @Override
    public g.a.c0.b getDisposables() {
        return this.disposables;
    }

    // The view is not retained.
    @Override
    public void attachView(ThermoView view) {
    }

    public ThermoPresenter(ThermoView mView) {
        this.disposables = new g.a.c0.b();
    }
}
