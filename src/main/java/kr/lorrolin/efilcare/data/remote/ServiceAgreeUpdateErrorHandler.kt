/*
 * Error consumer for the service-agreement update: it gives tokenExpiredCheck a retry of the
 * update along with the caller's onError, and when the check returns false the original throwable
 * goes straight to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeUpdateResponse

class ServiceAgreeUpdateErrorHandler(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val onResponse: (ServiceAgreeUpdateResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {

    override fun accept(t1: Throwable) {
        val isTokenErrorCaptured = EfilCareAPI.tokenExpiredCheck(
            t1,
            isAlreadyRefreshTokenTry,
            { EfilCareAPI.requestUpdateServiceAgree(onResponse, onError, true) },
            onError
        )
        if (!isTokenErrorCaptured) {
            onError.invoke(t1)
        }
    }

}
