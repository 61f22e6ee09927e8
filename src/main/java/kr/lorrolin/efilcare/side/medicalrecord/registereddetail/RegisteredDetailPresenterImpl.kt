/*
 * Loads and deletes a medical record for a RegisteredDetailView, and both actions follow the same
 * steps: show loading, check the network, then either call the API or show a network error. On a
 * result or a server error, loading is hidden first. The response then goes to the view, or the
 * view shows a retry that reruns the whole method with the same id. Each request's subscription is
 * added to disposables so it can be cleared together with the others.
 */
package kr.lorrolin.efilcare.side.medicalrecord.registereddetail

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.config.NetworkState
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.data.remote.model.request.MedicalDeleteRequest

class RegisteredDetailPresenterImpl(override var view: RegisteredDetailView) : RegisteredDetailPresenter{

    /**
     * Disposable 리스트
     */
    override val disposables: CompositeDisposable = CompositeDisposable()


    fun loadDetail(id: Int) {
        // The view's showLoading is called before the request and hideLoading once it ends, on
        // success, server error or no network.
        view.showLoading()
        // The retry reruns the whole method, so it shows loading again and re-checks the network
        // before requesting.
        val retry = {
            loadDetail(id)
        }
        when (NetworkState.isNetworkAvailable()) {
            true -> {
                // 기록 상세 조회
                disposables.add(EfilCareAPI.requestMedicalDetail(
                    id,
                    { response ->
                        view.hideLoading()
                        view.showDetail(response)
                    },
                    { error ->
                        view.hideLoading()
                        // The error is not inspected; every failure gets the same retry dialog.
                        view.showServerError {
                            retry()
                        }
                    }
                ))
            }

            false -> {
                view.hideLoading()
                // Without a network no request is made; the retry from this dialog calls
                // hideLoading again before trying.
                view.showNetworkError {
                    view.hideLoading()
                    retry()
                }
            }
        }
    }

    /**
     * This follows the same steps as loadDetail, but sends a delete request and reports the result
     * through onDeleteSuccess.
     */
    fun deleteRecord(id: Int) {
        view.showLoading()
        val retry = {
            deleteRecord(id)
        }
        when (NetworkState.isNetworkAvailable()) {
            true -> {
                // 기록 삭제
                disposables.add(EfilCareAPI.requestMedicalDelete(
                    MedicalDeleteRequest(id),
                    { response ->
                        view.hideLoading()
                        view.onDeleteSuccess(response)
                    },
                    { error ->
                        view.hideLoading()
                        view.showServerError {
                            retry()
                        }
                    }
                ))
            }

            false -> {
                view.hideLoading()
                view.showNetworkError {
                    view.hideLoading()
                    retry()
                }
            }
        }
    }
}
