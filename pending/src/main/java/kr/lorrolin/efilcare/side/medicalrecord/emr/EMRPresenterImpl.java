package kr.lorrolin.efilcare.side.medicalrecord.emr;

public final class EMRPresenterImpl implements EMRPresenter {

    // ================================================== //

    private g.a.c0.b compositeDisposable;

    /**
     * Always non-null, because the constructor assigns it.
     */
    @Override
    public g.a.c0.b getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void setView(EMRView mView) {
        // 뷰는 보관하지 않는다
    }

    // ================================================== //

    public EMRPresenterImpl(EMRView mView) {
        // The passed view is neither stored nor used.
        compositeDisposable = new g.a.c0.b();
    }

    // ================================================== //

}
