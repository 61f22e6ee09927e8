package kr.lorrolin.efilcare.side.medicalrecord.camerapreview;

/**
 * 사진찍기 카메라프리뷰 프레젠터 구현체
 */
public final class CameraPreViewPresenterImpl implements CameraPreViewPresenter {

    // ================================================== //

    private g.a.c0.b compositeDisposable;

    /**
     * Callers such as permission requests register their work here, so it must exist before any
     * caller asks for it.
     */
    @Override
    public g.a.c0.b getCompositeDisposable() {
        return compositeDisposable;
    }

    @Override
    public void setView(CameraPreViewView mView) {
        // 뷰는 보관하지 않는다
    }

    // ================================================== //

    public CameraPreViewPresenterImpl(CameraPreViewView mView) {
        // Created in the constructor so the getter never returns null, even though the view is
        // ignored.
        compositeDisposable = new g.a.c0.b();
    }

    // ================================================== //


}
