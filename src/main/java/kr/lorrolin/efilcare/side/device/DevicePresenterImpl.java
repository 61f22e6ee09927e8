package kr.lorrolin.efilcare.side.device;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter that holds its view and a disposable container; it never calls the view.
 */
public final class DevicePresenterImpl implements DevicePresenter {

    /**
     * Shared container handed out through getDisposables; created once per presenter.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private DeviceView view;

    public DevicePresenterImpl(DeviceView mView) {
        view = mView;
    }

    @Override
    public DeviceView getView() {
        return view;
    }

    @Override
    public void setView(DeviceView deviceView) {
        view = deviceView;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
