/*
 * View contract for the EMR screen, adding nothing to BaseView.
 */
package kr.lorrolin.efilcare.side.medicalrecord.emr;

import kr.lorrolin.efilcare.base.BaseView;

public interface EMRView extends BaseView {
}
