/*
 * Requests a post's sympathy list and a member profile through EfilCareAPI and hands each result
 * to the view. Each request's subscription joins disposables, so disposing it cancels any requests
 * still pending.
 */
package kr.lorrolin.efilcare.community.sympathy

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class SympathyPresenter2(mView: SympathyView) : SympathyPresenter {
    override var view = mView
    override val disposables = CompositeDisposable()

    fun loadSympathyList(id: Int) {
        disposables += EfilCareAPI
            .requestCommunitySympathy(id, { view.showSympathy(it) }, {
                // Every failure reports both a network error and a server error to the view.
                view.showNetworkError(it)
                view.showServerError()
            })
    }

    override fun loadProfile(recordkey: String) {
        disposables += EfilCareAPI
            .requestCommunityProfile(recordkey, { view.showProfile(it) }, {
            view.showNetworkError(it)
            view.showServerError()
        })
    }
}
