/*
 * Presenter for the registration guide screen that holds the view and an RxJava
 * CompositeDisposable. The activity hands getDisposables() to its permission request.
 */
package kr.lorrolin.efilcare.side.medicalrecord.howtoregistration;

public final class HowToRegistrationPresenterImpl implements HowToRegistrationPresenter {

    // ================================================== //

    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    private HowToRegistrationView view;

    @Override
    public HowToRegistrationView getView() {
        return view;
    }

    @Override
    public void setView(HowToRegistrationView mView) {
        view = mView;
    }

    // ================================================== //

    public HowToRegistrationPresenterImpl(HowToRegistrationView mView) {
        view = mView;
        // The container is created here, before any click handler can ask for it.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    // ================================================== //

}
