package kr.lorrolin.efilcare.side.medicalrecord.qrcode;

import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter for the QR code screen. Its only state is the disposables container created in the
 * constructor.
 */
public final class QRCodePresenterImpl implements QRCodePresenter {

    private g.a.c0.b disposables;

    @Override
    public g.a.c0.b getDisposables() {
        return this.disposables;
    }

    // The view is not kept by this presenter.
    @Override
    public void setView(QRCodeView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
    }

    public QRCodePresenterImpl(QRCodeView qRCodeView) {
        Intrinsics.checkParameterIsNotNull(qRCodeView, "mView");
        this.disposables = new g.a.c0.b();
    }
}
