package kr.lorrolin.efilcare.side.medicalrecord;

import kr.lorrolin.efilcare.base.Presenter;
import kr.lorrolin.efilcare.constant.AddMode;
import kr.lorrolin.efilcare.constant.SortField;
import kr.lorrolin.efilcare.constant.ReceiptType;

/**
 * View side of the medical record list screen. Implementations receive a sort field, a range from
 * snoFrom to snoTo, a receipt type and an add mode when the list is requested.
 */
public interface MedicalRecordView extends Presenter<MedicalRecordPresenter> {

    /**
     * Empties the list on the screen before a new type is loaded.
     */
    void clearRecords();

    /**
     * 진료 기록 목록 조회
     */
    void showRecordList(SortField sortField, int snoFrom, int snoTo, ReceiptType receiptType, AddMode addMode);

}
