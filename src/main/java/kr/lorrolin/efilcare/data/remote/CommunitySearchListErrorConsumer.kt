/*
 * Routes a community search list error through EfilCareAPI.tokenExpiredCheck and calls onError
 * here only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse

class CommunitySearchListErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val key: String,
        private val offset: Int,
        private val onResponse: (CommunityListResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry lambda reruns the search with the stored key and offset plus a final true; the
        // other lambda forwards its error to onError.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestCommunitySearchList(key, offset, onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
