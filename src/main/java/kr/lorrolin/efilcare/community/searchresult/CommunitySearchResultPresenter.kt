/*
 * Drives the community search results screen: each method sends one EfilCareAPI request and passes
 * the outcome to the view read through currentView(). The view can be replaced through attachView.
 * Each Disposable goes into the shared disposables container, so one dispose or clear cancels
 * everything pending. Besides the paged search, the methods load banners and act on listed posts:
 * liking, deleting, fetching a share link, reporting and looking up a profile. Failures call
 * showNetworkError, except banner failures, which call showError.
 */
package kr.lorrolin.efilcare.community.searchresult

import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.data.remote.EfilCareAPI

class CommunitySearchResultPresenter(mView: SearchResultView) :
    SearchResultPresenter {

    override var view: SearchResultView = mView

    fun currentView(): SearchResultView {
        return this.view
    }

    fun attachView(view: SearchResultView) {
        this.view = view
    }

    override val disposables = CompositeDisposable()

    fun loadBanners() {
        val disposable = EfilCareAPI.requestBanner(success = {
            currentView().showBanner(it)
        }, error = {
            currentView().showError()
        })
        disposables.add(disposable)
    }

    /**
     * key and page go to the server unchanged. showList gets only that page's entity, and nothing
     * in this presenter accumulates earlier pages.
     */
    fun searchCommunities(key: String, page: Int) {
        val disposable =
            EfilCareAPI.requestCommunitySearchList(key, page, success = {
                currentView().showList(it.entity)
            }, error = {
                currentView().showNetworkError(it)
            })
        disposables.add(disposable)
    }

    /**
     * Sends a like request for communityId by memberSeq with likeType; success is ignored, so only
     * failures reach the view.
     */
    override fun loadPageRange(communityId: Int, memberSeq: Int, likeType: Int) {
        val disposable =
            EfilCareAPI.requestCommunityLike(communityId, memberSeq, likeType, success = {}, error = {
                currentView().showNetworkError(it)
            })
        disposables.add(disposable)
    }

    /**
     * Sends a delete request for communityId and hands the server's result to showDeleteResult.
     */
    override fun showLoadingPage(communityId: Int) {
        val disposable =
            EfilCareAPI.requestCommunityDelete(communityId, success = {
                currentView().showDeleteResult(it)
            }, error = {
                currentView().showNetworkError(it)
            })
        disposables.add(disposable)
    }

    /**
     * hideLoading runs before shareCommunityUrl, so the indicator is already gone when the caller
     * acts on the short link.
     */
    override fun loadPageWithCallback(
        communityId: Int,
        userAgent: String,
        shareCommunityUrl: (String) -> Unit
    ) {
        // showLoading before the request and hideLoading in both callbacks mark the span of the
        // share-link call.
        currentView().showLoading()
        val disposable =
            EfilCareAPI.requestCommunityUrl(communityId, userAgent, success = {
                currentView().hideLoading()
                shareCommunityUrl(it.entity.shortLink)
            }, error = {
                currentView().hideLoading()
                currentView().showNetworkError(it)
            })
        disposables.add(disposable)
    }

    /**
     * Reports communityId with the comment, tagged WritingKind.POST.code; success switches the
     * view to showEmpty.
     */
    override fun loadPage(communityId: Int, comment: String) {
        val disposable =
            EfilCareAPI.requestCommunityNotify(communityId, comment, WritingKind.POST.code, success = {
                currentView().showEmpty()
            }, error = {
                currentView().showNetworkError(it)
            })
        disposables.add(disposable)
    }

    /**
     * Fetches the profile for recordKey and passes the response to showProfile.
     */
    override fun search(recordKey: String) {
        val disposable = EfilCareAPI.requestCommunityProfile(recordKey, success = {
            currentView().showProfile(it)
        }, error = {
            currentView().showNetworkError(it)
        })
        disposables.add(disposable)
    }
}
