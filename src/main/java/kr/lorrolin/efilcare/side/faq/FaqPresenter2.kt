/*
 * Fetches FAQ pages through the remote API, hands results or errors to the view, and adds each
 * request to the disposable set.
 */
package kr.lorrolin.efilcare.side.faq

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class FaqPresenter2(override var view: FaqView) : FaqPresenter {

    override val disposables = CompositeDisposable()

    /**
     * Each page is 10 items, so page 2 passes 20 and 10 to the API.
     */
    override fun updateFaqList(page: Int) {
        // 한 페이지에 10개씩 요청
        disposables.add(EfilCareAPI.requestFaqList(page * 10, 10,
                { response -> view.showFaqList(response) },
                {
                    error ->
                    if (page > 0) {
                        view.hideProgress()
                    }
                    view.showError(error)
                }))
    }

    companion object
}
