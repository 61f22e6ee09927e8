package kr.lorrolin.efilcare.side.medicalrecord.howtoregistration;

public final class HowToRegistrationPresenterImpl implements HowToRegistrationPresenter {

    // ================================================== //

    private g.a.c0.b compositeDisposable;

    /**
     * Always non-null, because the constructor assigns it; the permission request in the activity
     * relies on this.
     */
    @Override
    public g.a.c0.b getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void setView(HowToRegistrationView mView) {
        // 뷰는 보관하지 않는다
    }

    // ================================================== //

    public HowToRegistrationPresenterImpl(HowToRegistrationView mView) {
        // The passed view is neither stored nor used.
        compositeDisposable = new g.a.c0.b();
    }

    // ================================================== //

}
