/*
 * View contract for the registration guide screen, adding nothing to BaseView.
 */
package kr.lorrolin.efilcare.side.medicalrecord.howtoregistration;

import kr.lorrolin.efilcare.base.BaseView;

public interface HowToRegistrationView extends BaseView {
}
