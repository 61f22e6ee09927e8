/*
 * Handles a failed side effect request. It keeps the request object it was built with, so the same
 * request can be sent again after a token refresh, and any error that tokenExpiredCheck does not
 * take goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.request.SideEffectRequest
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse

class SideEffectErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                              private val sideEffectRequest: SideEffectRequest,
                              private val onResponse: (SideEffectResponse) -> Unit,
                              private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestSideEffect(sideEffectRequest, onResponse, onError, true) }, onError))
            // This runs when tokenExpiredCheck returns false, and the original error is forwarded
            // unchanged.
            onError(e)
    }
}
