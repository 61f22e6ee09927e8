package kr.lorrolin.efilcare.side.medicalrecord.qrcode;

import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter for the QR code screen. It keeps its view and the disposables container created in the
 * constructor.
 */
public final class QRCodePresenterImpl implements QRCodePresenter {

    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return this.disposables;
    }

    private QRCodeView view;

    @Override
    public QRCodeView getView() {
        return this.view;
    }

    @Override
    public void setView(QRCodeView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.view = view;
    }

    public QRCodePresenterImpl(QRCodeView qRCodeView) {
        Intrinsics.checkParameterIsNotNull(qRCodeView, "mView");
        this.view = qRCodeView;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }
}
