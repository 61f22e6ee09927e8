/*
 * Handles a failed community URL request by letting EfilCareAPI.tokenExpiredCheck decide first;
 * when it returns false the throwable goes straight to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityUrlResponse

class CommunityUrlErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val communityIdx: Int,
        private val userAgent: String,
        private val onResponse: (CommunityUrlResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry lambda asks again with the same communityIdx and userAgent, plus true as its
        // last argument.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestCommunityUrl(communityIdx, userAgent, onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
