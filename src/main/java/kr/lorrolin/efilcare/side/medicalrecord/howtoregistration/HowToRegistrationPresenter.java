/*
 * Presenter contract for the registration guide screen, adding nothing to Presenter.
 */
package kr.lorrolin.efilcare.side.medicalrecord.howtoregistration;

import kr.lorrolin.efilcare.base.Presenter;

public interface HowToRegistrationPresenter extends Presenter<HowToRegistrationView> {
}
