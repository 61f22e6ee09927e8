/*
 * Handles a failed push setting update. It keeps its UpdatePushRequest, so that request can be
 * sent again after a token refresh, and any error that tokenExpiredCheck does not take goes to
 * onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.request.UpdatePushRequest
import kr.lorrolin.efilcare.data.remote.model.response.UpdatePushResponse

class UpdatePushErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                              private val updatePushRequest: UpdatePushRequest,
                              private val onResponse: (UpdatePushResponse) -> Unit,
                              private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestUpdatePush(updatePushRequest, onResponse, onError, true) }, onError))
            // This runs when tokenExpiredCheck returns false, and the original error is forwarded
            // unchanged.
            onError(e)
    }
}
