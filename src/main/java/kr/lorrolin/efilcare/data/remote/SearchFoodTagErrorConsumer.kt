/*
 * Handles a failed food tag search for one category: an expired token may lead to a token refresh
 * and a repeated search, and any other error goes to the caller's onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse

class SearchFoodTagErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                                 private val category: Int,
                                 private val onResponse: (FoodTagResponse) -> Unit,
                                 private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestSearchFoodTag(category, onResponse, onError, true) }, onError))
            // This runs when tokenExpiredCheck returns false, and the original error is passed on
            // unchanged.
            onError(e)
    }
}
