/*
 * Presenter contract bound to ReportView; it declares nothing beyond Presenter.
 */
package kr.lorrolin.efilcare.main.report;

import kr.lorrolin.efilcare.base.Presenter;

public interface ReportPresenterContract extends Presenter<ReportView> {
}
