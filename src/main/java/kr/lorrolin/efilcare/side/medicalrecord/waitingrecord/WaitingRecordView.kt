/*
 * Declares the waiting records screen's callbacks and its presenter, which adds nothing to the
 * base contract.
 */
package kr.lorrolin.efilcare.side.medicalrecord.waitingrecord

import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.base.Presenter
import kr.lorrolin.efilcare.constant.AddMode
import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse

/** Waiting (in review) records list: pull-to-refresh spinner, list updates and retry panels. */
interface WaitingRecordView : BaseView {
    fun showLoading3()
    fun hideLoading3()
    /**
     * The response arrives together with the AddMode it was loaded for, so the screen applies each
     * list with the mode that asked for it.
     */
    fun showWaitingList(waitingRecordListResponse: MedicalWaitingListResponse, addType: AddMode)
    /** Request failed: server panel whose retry runs [reTryApi]. */
    fun showRetryPrompt(reTryApi: () -> Unit)
    /** No network: network panel whose retry runs [reTryApi]. */
    fun showRefreshPrompt(reTryApi: () -> Unit)
}

interface WaitingRecordPresenter : Presenter<WaitingRecordView>
