/*
 * Error consumer for posting a comment; idx and content are held so the retry lambda given to
 * tokenExpiredCheck sends the same text for the same idx.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentRegisterResponse

internal class CommentRegisterErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val idx: Int, private val content: String, private val onResponse: (CommentRegisterResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry sets the last argument to true; when tokenExpiredCheck returns false, the
        // throwable goes to onError.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestCommentRegister(idx, content, onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
