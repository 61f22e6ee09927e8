/*
 * Rx error consumer for the blood-pressure check that keeps the request object, so
 * tokenExpiredCheck can be given a retry that sends it again with true as the last argument.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.request.CheckBloodPressureRequest
import kr.lorrolin.efilcare.data.remote.model.response.CheckBloodPressureResponse

internal class CheckBloodPressureErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val checkBloodPressureRequest: CheckBloodPressureRequest, private val onResponse: (CheckBloodPressureResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // A false return means tokenExpiredCheck did not take over, so the throwable is reported
        // as it is.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestCheckBloodPressure(checkBloodPressureRequest, onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
