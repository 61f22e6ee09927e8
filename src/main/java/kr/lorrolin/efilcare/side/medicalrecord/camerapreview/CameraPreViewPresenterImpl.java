/*
 * Presenter for the camera preview screen. It holds only its view and an RxJava
 * CompositeDisposable, and exposes both through getters; setView can replace the view after
 * construction.
 */
package kr.lorrolin.efilcare.side.medicalrecord.camerapreview;

/**
 * 사진찍기 카메라프리뷰 프레젠터 구현체
 */
public final class CameraPreViewPresenterImpl implements CameraPreViewPresenter {

    // ================================================== //

    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    private CameraPreViewView view;

    @Override
    public CameraPreViewView getView() {
        return view;
    }

    @Override
    public void setView(CameraPreViewView mView) {
        view = mView;
    }

    // ================================================== //

    public CameraPreViewPresenterImpl(CameraPreViewView mView) {
        view = mView;
        // Created in the constructor, so getDisposables() never returns null once the presenter
        // exists.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    // ================================================== //


}
