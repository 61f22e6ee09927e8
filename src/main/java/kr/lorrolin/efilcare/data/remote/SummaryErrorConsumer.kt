package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse

/**
 * Handles a failed summary request. The request takes no arguments, so only the callbacks are kept
 * for the retry.
 */
class SummaryErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                           private val onResponse: (SummaryResponse) -> Unit,
                           private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestSummary(onResponse, onError, true) }, onError))
            // Reached when tokenExpiredCheck returns false, and the original error is passed on.
            onError(e)
    }
}
