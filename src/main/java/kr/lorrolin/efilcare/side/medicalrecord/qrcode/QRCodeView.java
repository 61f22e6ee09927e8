/*
 * View contract for the QR code screen; it adds nothing to BaseView.
 */
package kr.lorrolin.efilcare.side.medicalrecord.qrcode;

import kr.lorrolin.efilcare.base.BaseView;

public interface QRCodeView extends BaseView {
}
