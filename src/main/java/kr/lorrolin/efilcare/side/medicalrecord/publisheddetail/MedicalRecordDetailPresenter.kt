/*
 * Loads and deletes a single medical record by id, calling showLoading first, then checking
 * network availability before it calls the API. Loading is hidden before any result, server error
 * or network error reaches the view. Each error dialog gets a retry closure that calls the same
 * method with the same id, so a retry shows loading again and checks the network again.
 * Subscriptions are collected in disposables.
 */
package kr.lorrolin.efilcare.side.medicalrecord.publisheddetail

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.request.MedicalDeleteRequest
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse

class MedicalRecordDetailPresenter(mView : PublishedDetailView) :PublishedDetailPresenter {
    override val disposables : CompositeDisposable= CompositeDisposable()
    override var view: PublishedDetailView = mView
        set(value){field=value}

    /**
     * showLoading is called at the start, hideLoading when a result or error arrives.
     */
    fun deleteRecord(id: Int) {
        view.showLoading()

        // The closure captures id, so every retry from either dialog deletes the same record.
        val retry = { deleteRecord(id) }

        if (NetworkState.isNetworkAvailable()) {
            val disposable = EfilCareAPI.requestMedicalDelete(
                    MedicalDeleteRequest(id),

                    { response: MedicalDeleteResponse ->
                        view.hideLoading()

                        view.showDeleteResult(response)
                    },

                    { throwable: Throwable ->
                        view.hideLoading()

                        // A failed request gets the same retry as a missing network.
                        view.showServerError { retry() }
                    }
            )

            disposables.add(disposable)
        } else {
            view.hideLoading()

            // With no network, no request is made; loading is hidden before the dialog appears.
            view.showNetworkError {
                // hideLoading runs here and again inside the retried call's result path.
                view.hideLoading()
                retry() }
        }
    }

    /**
     * Follows the same loading, network check and retry order as deleteRecord, with showDetail as
     * the result.
     */
    fun loadRecord(id: Int) {
        view.showLoading()

        val retry = { loadRecord(id) }
        if (NetworkState.isNetworkAvailable()) {
            val disposable = EfilCareAPI.requestMedicalDetail(
                    id,
                    { response: MedicalDetailResponse ->
                        view.hideLoading()

                        view.showDetail(response)

                    },
                    { throwable: Throwable ->
                        view.hideLoading()

                        view.showServerError { retry() }
                    }
            )

            disposables.add(disposable)
        } else {
            view.hideLoading()

            view.showNetworkError {
                // The retried loadRecord calls showLoading again right after this.
                view.hideLoading()
                retry() }
        }
    }
}
