/*
 * Drives the comment screen of a writing. Each server action is an EfilCareAPI call with two
 * lambdas: the success lambda forwards the result to the view, and the failure lambda shows both
 * error states. Each returned disposable is added to disposables. The lambdas read mView when they
 * run, so replacing the view through its setter redirects late responses. Editing only hands data
 * back to the view, and link previews are bound through OpenGraphHelper with a click that opens
 * WebViewActivity.
 */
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
    override val disposables = CompositeDisposable()

    override var view: CommentView
        get() = mView
        set(view) {
            this.mView = view
        }

    fun loadComments(writingId: Int) {
        disposables.add(
            EfilCareAPI.requestCommentList(writingId, 0,
                {
                    // The presenter keeps no comment state, so the fetched list goes straight to
                    // showComments.
                    mView.showComments(it)
                }, {
                    // Every failure path in this class shows the network error and then the
                    // server-error layout (which hides the spinner), so a spinner never outlives a failed call.
                    mView.showNetworkError(it)
                    mView.showServerError()
                }
            )
        )
    }

    fun registerComment(writingId: Int, content: String) {
        disposables.add(
            EfilCareAPI.requestCommentRegister(writingId, content,
                {
                    // No reload happens here, so refreshing the list after a new comment is left
                    // to onCommentRegistered.
                    mView.onCommentRegistered()
                    // Ending with Unit makes this lambda evaluate to Unit, whatever
                    // onCommentRegistered returns.
                    Unit
                }, {
                    mView.showNetworkError(it)
                    mView.showServerError()
                }
            )
        )
    }

    fun updateComment(commentId:Int, comment: String) {
        disposables.add(
            EfilCareAPI.requestCommentUpdate(commentId, comment,
                {
                    mView.onCommentUpdated()
                }, {
                    mView.showNetworkError(it)
                    mView.showServerError()
                }
            )
        )
    }

    override fun deleteComment(commentId: Int) {
        disposables.add(
            EfilCareAPI.requestCommentDelete(commentId,
                {
                    // The delete response is passed on untouched, so the view decides what the
                    // result means.
                    mView.showDeleteResult(it)
                }, {
                    mView.showNetworkError(it)
                    mView.showServerError()
                }
            )
        )
    }

    override fun reportComment(commentId: Int, comment: String) {
        // A report goes through the shared community notify call, with WritingKind.COMMENT.code
        // marking the id as a comment.
        disposables.add(
            EfilCareAPI.requestCommunityNotify(commentId, comment, WritingKind.COMMENT.code,
                {
                    // Success of a report calls showCommentNotifyMessage, so the view handles any completion
                    // state itself.
                    mView.showCommentNotifyMessage()
                }, {
                    mView.showNetworkError(it)
                    mView.showServerError()
                }
            )
        )
    }

    /**
     * No request is sent: editing only hands the id and text back to the view through startEditComment.
     */
    override fun editComment(commentId: Int, content: String) {
        mView.startEditComment(commentId, content)
    }

    override fun openProfile(recordkey: String) {
        disposables.add(
            EfilCareAPI.requestCommunityProfile(recordkey, {
                // This is the same profile request the cheer presenter makes, but the result goes
                // to this comment view.
                mView.showProfile(it)
            }, {
                mView.showNetworkError(it)
                mView.showServerError()
            })
        )
    }

    override fun loadOpenGraph(context: Context, holder: CommentAdapter.CommentViewHolder, url:String) {
        // The preview binding joins disposables as well, so it is released together with the API
        // calls.
        disposables.add(
            OpenGraphHelper.binder.inflate(context, holder.openGraphRoot, url, false,
                {
                    // Only the first callback acts. It receives the inflated preview and makes it
                    // open url in WebViewActivity under the community_title title, while the other
                    // two callbacks ignore their arguments.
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
