/*
 * Error consumer for the comment list; idx and offset are kept so that a retry through
 * tokenExpiredCheck repeats the call with the same values.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse

internal class CommentListErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val idx: Int, private val offset: Int, private val onResponse: (CommentListResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry passes true as its last argument, and a false return sends the throwable to
        // onError.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestCommentList(idx, offset, onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
