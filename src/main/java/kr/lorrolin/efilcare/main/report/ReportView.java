/*
 * Callbacks through which the report screen receives the main report, per-kind detail responses
 * with their kind id, deletion results, errors and end-of-data signals. Every method except
 * showReportMain carries a HealthRecordKind, so one view can route results for several record
 * kinds.
 */
package kr.lorrolin.efilcare.main.report;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.constant.HealthRecordKind;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse;
import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse;

public interface ReportView extends BaseView {
    void showReportMain(ReportMainResponse response);

    void showReportItem(HealthRecordKind kind);

    void showReportDetail(HealthRecordKind kind, int kindId, ReportDetailResponse response);

    void showReportError(HealthRecordKind kind, Throwable t);

    void showDeleteResult(HealthRecordKind kindId, ReportDeleteResponse response);

    void showReportEnd(HealthRecordKind kind);
}
