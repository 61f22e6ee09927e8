/*
 * Error consumer for cheering a community post by idx, kept so the retry lambda given to
 * tokenExpiredCheck calls requestCommunityCheer again with it.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommunityCheerResponse

internal class CommunityCheerErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val idx: Int, private val onResponse: (CommunityCheerResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Only a false result from tokenExpiredCheck sends the throwable to onError.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestCommunityCheer(idx, onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
