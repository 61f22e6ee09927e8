/*
 * Callbacks the presenter uses to drive the published-record screen: show a loaded record, report
 * a finished deletion, or show a network or server error. Each error call carries the action its
 * retry button will run.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse;

public interface PublishedDetailView extends
        BaseView {

    void showDeleteResult(MedicalDeleteResponse medicalDeleteResponse);

    void showDetail(MedicalDetailResponse medicalDetailResponse);

    void showNetworkError(Function0<Unit> action);

    void showServerError(Function0<Unit> action);
}
