/*
 * Error consumer for deleting a comment; idx is stored only so the retry lambda given to
 * tokenExpiredCheck can call requestCommentDelete again with it.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentDeleteResponse

internal class CommentDeleteErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val idx: Int, private val onResponse: (CommentDeleteResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // When tokenExpiredCheck returns false, the throwable goes to onError.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestCommentDelete(idx, onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
