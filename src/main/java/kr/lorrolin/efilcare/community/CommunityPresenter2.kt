/*
 * Drives the community screen's network requests. Each method starts an EfilCareAPI call with a
 * success callback and an error callback, and adds the returned disposable to one shared
 * CompositeDisposable. Results and errors are pushed to the CommunityView held in view, which can
 * be reassigned. The banner and event error paths cast view to CommunityActivity, so those two
 * methods need that concrete view. No method depends on another having run first, and loadList
 * passes its page number through unchanged.
 */
package kr.lorrolin.efilcare.community

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class CommunityPresenter2(mView: CommunityView) : CommunityPresenter {

    override var view: CommunityView = mView

    /**
     * Every request in this class is added here, so clearing or disposing it cuts off all their
     * callbacks at once.
     */
    override val disposables = CompositeDisposable()

    /**
     * A banner failure is not reported through showError. The bottom banner is reset instead.
     */
    fun loadBanner() {
        disposables.add(
            EfilCareAPI.requestBanner(
                {
                    view.showBanner(it)
                },
                {
                    (view as CommunityActivity).resetBottomBanner()
                }
            )
        )
    }

    /**
     * Unlike most requests here, an event failure only prints the stack trace and shows the
     * activity's event error, without calling showError.
     */
    fun loadEvent() {
        disposables.add(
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

    /**
     * A failure reports both the throwable and a generic server error notice, as several other
     * methods here do.
     */
    fun loadList(page: Int) {
        disposables.add(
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

    /**
     * Only failures reach the view, through showError alone and with no server error notice.
     */
    override fun updateLikeStatus(writingId: Int, writingKind: Int, like: Int) {
        disposables.add(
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

    override fun loadCommunityDetail(postId: Int) {
        disposables.add(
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

    override fun deletePost(postId: Int, comment: String) {
        disposables.add(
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

    override fun requestCommunityList(recordkey: String) {
        disposables.add(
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
     * Loading is shown before the request and hidden on both the success and the error path. On
     * success, only the short link from the response entity is handed to shareCommunityUrl.
     */
    override fun requestWithCallback(
        postId: Int,
        userAgent: String,
        shareCommunityUrl: (String) -> Unit
    ) {
        view.showLoading()
        disposables.add(
            EfilCareAPI.requestCommunityUrl(postId, userAgent, {
                view.hideLoading()
                shareCommunityUrl.invoke(it.entity.shortLink)
            }, {
                view.hideLoading()
                view.showError(it)
            })
        )
    }

}
