package kr.lorrolin.efilcare.side.device;

import g.a.c0.b;

/**
 * Presenter that holds only a disposable container and never touches its view.
 */
public final class DevicePresenterImpl implements DevicePresenter {

    /**
     * Shared container handed out through getDisposables; created once per presenter.
     */
    private b disposables = new b();

    /**
     * The view argument is ignored, so no reference to it outlives this call.
     */
    public DevicePresenterImpl(DeviceView mView) {
    }

    @Override
    public void setView(DeviceView deviceView) {
        // The view is not kept by this presenter.
    }

    @Override
    public b getDisposables() {
        return disposables;
    }
}
