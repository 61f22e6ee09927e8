package kr.lorrolin.efilcare.device.omron;

/**
 * Holds its own disposables, but it never stores the view it is given, whether through the
 * constructor or through setView.
 */
public final class OmronPresenterImpl implements OmronPresenter {

    public void setDisposables(g.a.c0.b disposables) {
        this.disposables = disposables;
    }

    @Override
    public g.a.c0.b getDisposables() {
        return disposables;
    }

    // the view is not kept by this presenter
    @Override
    public void setView(OmronView view) {
    }

    /**
     * Created eagerly, so getDisposables never returns null unless setDisposables is passed null.
     */
    private g.a.c0.b disposables = new g.a.c0.b();


    public OmronPresenterImpl(OmronView mView) {

    }
}
