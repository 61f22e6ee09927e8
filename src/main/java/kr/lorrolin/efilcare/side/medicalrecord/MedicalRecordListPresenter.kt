/*
 * Loads one page of medical records for a sort field and receipt type and passes it to the bound
 * view together with the AddMode. The refresh indicator is shown first and hidden on each outcome.
 * Each failure path gives the view an action that repeats the request.
 */
package kr.lorrolin.efilcare.side.medicalrecord

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.constant.AddMode
import kr.lorrolin.efilcare.constant.ReceiptType
import kr.lorrolin.efilcare.constant.SortField
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class MedicalRecordListPresenter(mView: MedicalRecordPresenter) : MedicalRecordView {

    override var view: MedicalRecordPresenter = mView

    override val disposables: CompositeDisposable = CompositeDisposable()

    override fun clearRecords() {
        view.clearRecords()
    }

    override fun showRecordList(sortType: SortField,page: Int, pageSize: Int, recordType: ReceiptType, addType: AddMode){
        view.showRefreshing()
        // retry calls showRecordList again with the same arguments, so a retry shows the indicator
        // again and checks the network again.
        val retry = {
            showRecordList(sortType, page, pageSize, recordType, addType)
        }

        if (NetworkState.isNetworkAvailable()) {
            // Both callbacks call hideRefreshing first. On error, the view also gets an action that
            // repeats this request.
            disposables.add(EfilCareAPI.requestGetHospitalRecordList(sortType.label, page, pageSize, recordType.label, onSuccess = {
                view.hideRefreshing()
                view.onRecordsLoaded(it, addType)
            }, onError = {
                view.hideRefreshing()
                view.showServerError { retry() }
            }))
        } else {
            // While offline, hideRefreshing runs only when the view invokes this action, just
            // before the retry.
            view.showNetworkError {
                view.hideRefreshing()
                retry()
                }
            }
        }
    }
