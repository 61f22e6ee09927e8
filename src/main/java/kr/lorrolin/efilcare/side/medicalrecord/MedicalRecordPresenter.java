/*
 * Declares the callbacks a medical record list screen implements: showing and hiding a refresh
 * indicator, network and server error prompts that take a callback, clearing the list, and
 * receiving loaded records.
 */
package kr.lorrolin.efilcare.side.medicalrecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse;
import kr.lorrolin.efilcare.constant.AddMode;

public interface MedicalRecordPresenter extends BaseView  {

    void showRefreshing();

    void showNetworkError(Function0<Unit> callback);
    void showServerError(Function0<Unit> callback);

    void hideRefreshing();

    void clearRecords();

    /**
     * 진료 기록 목록 조회 결과
     */
    void onRecordsLoaded(MedicalRecordListResponse response, AddMode addMode);

}
