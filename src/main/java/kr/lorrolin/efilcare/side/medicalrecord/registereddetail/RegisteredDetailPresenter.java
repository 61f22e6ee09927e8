/*
 * Presenter contract for the registered record detail screen; it adds no methods.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail;

import kr.lorrolin.efilcare.base.Presenter;

public interface RegisteredDetailPresenter extends Presenter<RegisteredDetailView> {
}
