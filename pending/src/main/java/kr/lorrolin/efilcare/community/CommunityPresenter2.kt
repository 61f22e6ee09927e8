package kr.lorrolin.efilcare.community

import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

/**
 * Each request is added to disposables so it can be disposed together with the others.
 */
class CommunityPresenter2(mView: CommunityContract.View) : CommunityContract.Presenter {

    override var view: CommunityContract.View = mView

    override val disposables = g.a.c0.b()

    /**
     * On failure the banner error is passed to CommunityActivity, so view must be that activity or
     * the cast throws.
     */
    fun loadBanner() {
        disposables.b(
            EfilCareAPI.requestBanner(
                {
                    view.showBanner(it)
                },
                {
                    (view as CommunityActivity).refreshBanner()
                }
            )
        )
    }

    /**
     * Event errors are printed and then shown through CommunityActivity; the same cast rule holds.
     */
    fun loadEvent() {
        disposables.b(
            EfilCareAPI.requestCommunityEvent(
                {
                    view.showEvents(it)
                },
                {
                    it.printStackTrace()
                    (view as CommunityActivity).showEventError()
                })
        )
    }

    fun loadList(page: Int) {
        disposables.b(
            EfilCareAPI.requestCommunityList(
                page,
                {
                    view.showPostList(it)
                },
                {
                    view.showError(it)
                    view.showServerError()
                })
        )
    }

    override fun updateLikeStatus(writingId: Int, writingKind: Int, like: Int) {
        disposables.b(
            EfilCareAPI.requestCommunityLike(writingId,
                writingKind,
                like,
                // the like response needs no handling
                {},
                {
                    view.showError(it)
                }
            )
        )
    }

    /**
     * Despite its name this sends a delete request for postId and reports the delete result.
     */
    override fun loadCommunityDetail(postId: Int) {
        disposables.b(
            EfilCareAPI.requestCommunityDelete(postId,
                {
                    view.showDeleteResult(it)
                },
                {
                    view.showError(it)
                    view.showServerError()
                })
        )
    }

    /**
     * This sends a notify request for a POST with the given comment, and success is shown through
     * showNetworkError.
     */
    override fun deletePost(postId: Int, comment: String) {
        disposables.b(
            EfilCareAPI.requestCommunityNotify(postId,
                comment,
                WritingKind.POST.code,
                {
                    view.showNetworkError()
                },
                {
                    view.showError(it)
                    view.showServerError()
                })
        )
    }

    /**
     * Loads the profile for recordkey, not a list.
     */
    override fun requestCommunityList(recordkey: String) {
        disposables.b(
            EfilCareAPI.requestCommunityProfile(recordkey,
                {
                    view.showProfile(it)
                },
                {
                    view.showError(it)
                    view.showServerError()
                })
        )
    }

    /**
     * Progress is shown before the request and hidden on both success and failure, so it never
     * stays up; only success hands the short link to the callback.
     */
    override fun requestWithCallback(
        postId: Int,
        userAgent: String,
        shareCommunityUrl: (String) -> Unit
    ) {
        view.showProgress()
        disposables.b(
            EfilCareAPI.requestCommunityUrl(postId, userAgent, {
                view.hideProgress()
                shareCommunityUrl.invoke(it.entity.shortLink)
            }, {
                view.hideProgress()
                view.showError(it)
            })
        )
    }

}
