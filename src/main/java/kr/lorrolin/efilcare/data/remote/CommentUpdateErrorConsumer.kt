/*
 * Passes every comment-update error straight to onError; no tokenExpiredCheck is made, so no retry
 * happens here.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

internal class CommentUpdateErrorConsumer(private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        onError(throwable)
    }
}
