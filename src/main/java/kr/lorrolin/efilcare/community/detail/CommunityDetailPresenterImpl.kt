/*
 * Drives the community post detail screen: each method sends one EfilCareAPI request with success
 * and error callbacks and passes the result to the view. Every callback reads the view through
 * currentView() when it fires, so a view swapped in by attachView also receives the results of
 * requests already in flight. Each returned Disposable goes into the shared disposables container,
 * so disposing or clearing it cancels all pending requests together. The methods need no call
 * order. Every error path except loadShareUrl's calls showNetworkError and then showProgress.
 */
package kr.lorrolin.efilcare.community.detail

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.opengraph.OpenGraphHelper

class CommunityDetailPresenterImpl(mView: CommunityDetailView) :
    CommunityDetailPresenter {

    override var view: CommunityDetailView = mView

    fun currentView(): CommunityDetailView {
        return this.view
    }

    fun attachView(view: CommunityDetailView) {
        this.view = view
    }

    override val disposables = CompositeDisposable()

    fun loadCommunityDetail(id: Int) {
        // showLoading runs before the request and hideLoading runs in both callbacks, so the pair
        // brackets the call on success and on failure alike.
        currentView().showLoading()
        val disposable =
            EfilCareAPI.requestCommunityDetail(id, success = {
                currentView().showDetail(it)
                currentView().hideLoading()
            }, error = {
                currentView().hideLoading()
                currentView().showNetworkError(it)
                currentView().showProgress()
            })
        disposables.add(disposable)
    }

    /**
     * Sends a like request for communityId with memberSeq and likeType as given; the success
     * callback is empty and no local state changes, so the view hears about this call only when it
     * fails.
     */
    fun likeCommunity(communityId: Int, memberSeq: Int, likeType: Int) {
        val disposable =
            EfilCareAPI.requestCommunityLike(communityId, memberSeq, likeType, success = {}, error = {
                currentView().showNetworkError(it)
                currentView().showProgress()
            })
        disposables.add(disposable)
    }

    fun deleteCommunity(communityId: Int) {
        val disposable =
            EfilCareAPI.requestCommunityDelete(communityId, success = {
                currentView().showDeleteResult(it)
            }, error = {
                currentView().showNetworkError(it)
                currentView().showProgress()
            })
        disposables.add(disposable)
    }

    /**
     * Reports the post with the given comment, tagged with WritingKind.POST.code; success only
     * calls hideProgress.
     */
    fun reportCommunity(communityId: Int, comment: String) {
        val disposable =
            EfilCareAPI.requestCommunityNotify(communityId, comment, WritingKind.POST.code, success = {
                currentView().hideProgress()
            }, error = {
                currentView().showNetworkError(it)
                currentView().showProgress()
            })
        disposables.add(disposable)
    }

    fun loadProfile(recordkey: String) {
        val disposable =
            EfilCareAPI.requestCommunityProfile(recordkey, success = {
                currentView().showProfile(it)
            }, error = {
                currentView().showNetworkError(it)
                currentView().showProgress()
            })
        disposables.add(disposable)
    }

    /**
     * The short link goes to the caller's shareCommunityUrl callback, not to the view; only
     * it.entity.shortLink is read from the response. Unlike the other methods, a failure calls
     * showNetworkError without showProgress.
     */
    fun loadShareUrl(communityId: Int, userAgent: String, shareCommunityUrl: (String) -> Unit) {
        val disposable =
            EfilCareAPI.requestCommunityUrl(communityId, userAgent, success = {
                shareCommunityUrl(it.entity.shortLink)
            }, error = {
                currentView().showNetworkError(it)
            })
        disposables.add(disposable)
    }

    /**
     * OpenGraphHelper.binder.inflate builds a preview of url inside container. The callback that
     * receives the inflated view makes a tap open url in WebViewActivity, and the last two
     * callbacks do nothing. The returned Disposable is tracked like the API calls.
     */
    fun showUrlBanner(context: Context, url: String, container: ViewGroup) {
        val disposable =
            OpenGraphHelper.binder.inflate(context, container, url,
                false,
                {
                    it.setOnClickListener {
                        val intent = Intent(context, WebViewActivity::class.java)
                        // The activity receives three extras: the community_title string as its
                        // title, the same url, and an empty header.
                        intent.putExtra(
                            "WEBVIEW_TITLE",
                            context.getString(R.string.community_title)
                        )
                        intent.putExtra("WEBVIEW_URL", url)
                        intent.putExtra("WEBVIEW_HEADER", "")
                        context.startActivity(intent)
                    }
                },
                { _, _, _ -> },
                { })
        disposables.add(disposable)
    }
}
