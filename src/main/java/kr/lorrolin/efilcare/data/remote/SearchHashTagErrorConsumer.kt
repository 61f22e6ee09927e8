/*
 * Handles a failed hash tag search for the given category: an expired token may lead to a token
 * refresh and the same search again, and anything else goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse

class SearchHashTagErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                                 private val category: Int,
                                 private val onResponse: (SearchTagResponse) -> Unit,
                                 private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestSearchHashTag(category, onResponse, onError, true) }, onError))
            // This runs when tokenExpiredCheck returns false, and the original error is forwarded
            // as it is.
            onError(e)
    }
}
