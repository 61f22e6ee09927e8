/*
 * Callbacks the detail presenter drives: a loaded record, a finished delete, and network or server
 * failures. Each failure carries the function its retry button re-runs.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse;

public interface RegisteredDetailView extends BaseView {
    void showNetworkError(Function0<Unit> reTryApi);

    void onDeleteSuccess(MedicalDeleteResponse medicalDeleteResponse);

    void showDetail(MedicalDetailResponse medicalDetailResponse);

    void showServerError(Function0<Unit> reTryApi);
}
