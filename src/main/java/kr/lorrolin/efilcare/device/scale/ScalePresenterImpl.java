/*
 * Scale presenter state: a view reference supplied through setView and its own
 * CompositeDisposable, which the activity lends to its back-press confirm dialog. The constructor
 * keeps neither argument.
 */
package kr.lorrolin.efilcare.device.scale;

public final class ScalePresenterImpl implements ScalePresenter {

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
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

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public ScalePresenterImpl(ScaleView mView, ScaleModel model) {

    }
}
