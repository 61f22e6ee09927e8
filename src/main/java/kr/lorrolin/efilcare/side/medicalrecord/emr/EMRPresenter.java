/*
 * Presenter contract for the EMR screen, adding nothing to Presenter.
 */
package kr.lorrolin.efilcare.side.medicalrecord.emr;

import kr.lorrolin.efilcare.base.Presenter;

public interface EMRPresenter extends Presenter<EMRView> {
}
