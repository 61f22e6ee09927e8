/*
 * Handles a failed service agreement request: if tokenExpiredCheck treats the error as an expired
 * token, the request can run again with no extra input, and otherwise onError gets the error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse

class ServiceAgreeErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean,
                                private val onResponse: (ServiceAgreeResponse) -> Unit,
                                private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // On an expired token the request is repeated once after the token refresh
        if(!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, { EfilCareAPI.requestServiceAgree(onResponse, onError, true) }, onError))
            // A false result from tokenExpiredCheck leaves the error to be sent here unchanged.
            onError(e)
    }
}
