/*
 * Presenter for the EMR screen, built by EMRActivity in a field initializer with the activity
 * itself as the view. It holds that view and an RxJava CompositeDisposable and adds no behavior of
 * its own.
 */
package kr.lorrolin.efilcare.side.medicalrecord.emr;

public final class EMRPresenterImpl implements EMRPresenter {

    // ================================================== //

    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    private EMRView view;

    @Override
    public EMRView getView() {
        return view;
    }

    @Override
    public void setView(EMRView mView) {
        view = mView;
    }

    // ================================================== //

    public EMRPresenterImpl(EMRView mView) {
        view = mView;
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    // ================================================== //

}
