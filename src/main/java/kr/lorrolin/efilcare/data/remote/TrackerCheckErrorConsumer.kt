/*
 * Handles a failed tracker check. It keeps the trackerYN value it was built with, so that value
 * can be sent again after a token refresh, and errors that tokenExpiredCheck does not take go to
 * onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.TrackerCheckResponse

class TrackerCheckErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                                private val trackerYN: String,
                                private val onResponse: (TrackerCheckResponse) -> Unit,
                                private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestTrackerCheck(trackerYN, onResponse, onError, true) }, onError))
            // This runs when tokenExpiredCheck returns false, and the original error is forwarded
            // as it is.
            onError(e)
    }
}
