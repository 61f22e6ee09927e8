/*
 * Runs one list request per call and reports progress and outcome to the view. loadWaitingList
 * first shows loading. It then calls EfilCareAPI when NetworkState reports a connection, or else
 * hides loading and shows the network prompt. The API's success and failure callbacks likewise
 * hide loading before showing the list or the server retry prompt.
 */
package kr.lorrolin.efilcare.side.medicalrecord.waitingrecord

import kr.lorrolin.efilcare.constant.AddMode
import kr.lorrolin.efilcare.constant.SortField
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class WaitingRecordPresenter2(mView: WaitingRecordView) : WaitingRecordPresenter {
    override var view: WaitingRecordView = mView

    override val disposables = io.reactivex.disposables.CompositeDisposable()

    fun loadWaitingList(sortType: SortField, page: Int, size: Int, addType: AddMode) {
        view.showLoading3()

        // Captures all four arguments, so a retry repeats the same offset, size and merge mode.
        val tryAgain = {
            loadWaitingList(sortType, page, size, addType)
        }

        if (NetworkState.isNetworkAvailable()) {
            // The request's disposable goes into the presenter's container, the same one
            // showLoading3 uses.
            disposables.add(
                EfilCareAPI.requestMedicalWaitingList(
                    sortType.label, page, size,
                    { success ->
                        view.hideLoading3()
                        view.showWaitingList(success, addType)
                    },
                    { failure ->
                        view.hideLoading3()
                        view.showRetryPrompt(tryAgain)
                    })
            )
        } else {
            view.hideLoading3()
            view.showRefreshPrompt(tryAgain)
        }
    }
}
