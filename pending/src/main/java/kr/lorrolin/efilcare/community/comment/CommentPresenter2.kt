package kr.lorrolin.efilcare.community.comment

import android.content.Context
import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import kr.lorrolin.efilcare.R
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity
import kr.lorrolin.efilcare.constant.WritingKind
import kr.lorrolin.efilcare.data.remote.EfilCareAPI
import kr.lorrolin.efilcare.opengraph.OpenGraphHelper

class CommentPresenter2(private var mView: CommentView) : CommentPresenter{
    private val disposables = CompositeDisposable()

    override fun getView(): CompositeDisposable {
        return disposables
    }

    override fun setView(view: CommentView) {
        this.mView = view
    }

    fun loadComments(writingId: Int) {
        getView().add(
            EfilCareAPI.requestCommentList(writingId, 0,
                {
                    mView.showComments(it)
                }, {
                    // Every failure path in this class shows the network error and then hides
                    // loading, so a spinner never outlives a failed call.
                    mView.showNetworkError(it)
                    mView.hideLoading()
                }
            )
        )
    }

    fun registerComment(writingId: Int, content: String) {
        getView().add(
            EfilCareAPI.requestCommentRegister(writingId, content,
                {
                    // Success only empties the input view; the list is not reloaded here, and the
                    // trailing Unit gives the lambda the result type the callback expects.
                    mView.showEmptyView()
                    Unit
                }, {
                    mView.showNetworkError(it)
                    mView.hideLoading()
                }
            )
        )
    }

    fun updateComment(commentId:Int, comment: String) {
        getView().add(
            EfilCareAPI.requestCommentUpdate(commentId, comment,
                {
                    mView.finishScreen()
                }, {
                    mView.showNetworkError(it)
                    mView.hideLoading()
                }
            )
        )
    }

    override fun deleteComment(commentId: Int) {
        getView().add(
            EfilCareAPI.requestCommentDelete(commentId,
                {
                    mView.showDeleteResult(it)
                }, {
                    mView.showNetworkError(it)
                    mView.hideLoading()
                }
            )
        )
    }

    override fun reportComment(commentId: Int, comment: String) {
        getView().add(
            EfilCareAPI.requestCommunityNotify(commentId, comment, WritingKind.COMMENT.code,
                {
                    // Success of a report calls showLoading, so the view handles any completion
                    // state itself.
                    mView.showLoading()
                }, {
                    mView.showNetworkError(it)
                    mView.hideLoading()
                }
            )
        )
    }

    /**
     * No request is sent: editing only hands the id and text back to the view through showError.
     */
    override fun editComment(commentId: Int, content: String) {
        mView.showError(commentId, content)
    }

    override fun openProfile(recordkey: String) {
        getView().add(
            EfilCareAPI.requestCommunityProfile(recordkey, {
                mView.showProfile(it)
            }, {
                mView.showNetworkError(it)
                mView.hideLoading()
            })
        )
    }

    /**
     * Clicking the inflated preview opens the original url in WebViewActivity with the community
     * title and an empty header, not a parsed link.
     */
    override fun loadOpenGraph(context: Context, holder: CommentAdapter.CommentViewHolder, url:String) {
        getView().add(
            OpenGraphHelper.inflate(context, holder.tvCommentOpenGraphRoot, url, false,
                {
                    it.setOnClickListener {
                        var intent = Intent(context, WebViewActivity::class.java)
                        intent.putExtra("WEBVIEW_TITLE", context.getString(R.string.community_title))
                        intent.putExtra("WEBVIEW_URL", url)
                        intent.putExtra("WEBVIEW_HEADER", "")
                        context.startActivity(intent)
                    }
                },
                { _, _, _ ->
                    // nothing to do
                },
                {
                    // nothing to do
                }
            )
        )
    }
}
