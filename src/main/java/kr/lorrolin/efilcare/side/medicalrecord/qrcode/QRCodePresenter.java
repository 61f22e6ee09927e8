/*
 * Presenter contract for the QR code screen; it adds no methods.
 */
package kr.lorrolin.efilcare.side.medicalrecord.qrcode;

import kr.lorrolin.efilcare.base.Presenter;

public interface QRCodePresenter extends Presenter<QRCodeView> {
}
