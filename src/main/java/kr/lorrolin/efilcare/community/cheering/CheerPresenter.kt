/*
 * Loads the cheer list for a writing and a member's profile through EfilCareAPI, adding each
 * returned disposable to disposables so that pending calls can be disposed together. The callbacks
 * read mView when they fire, so a view set later through view receives the result.
 */
package kr.lorrolin.efilcare.community.cheering

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class CheerPresenter(private var mView: CheeringView) : CheeringPresenter {
    override val disposables = CompositeDisposable()

    override var view: CheeringView
        get() = mView
        set(view) {
            this.mView = view
        }
    override fun loadCheer(writingId: Int) {
        disposables.add(
            EfilCareAPI.requestCommunityCheer(writingId, {
                mView.showCheerList(it)
            }, {
                // A failure first reports the error, then switches the view to its server-error
                // state.
                mView.showNetworkError(it)
                mView.showServerError()
            })
        )
    }
    override fun requestProfile(recordkey: String) {
        disposables.add(
            EfilCareAPI.requestCommunityProfile(recordkey, {
                mView.showProfile(it)
            }, {
                mView.showNetworkError(it)
                mView.showServerError()
            })
        )
    }
}
