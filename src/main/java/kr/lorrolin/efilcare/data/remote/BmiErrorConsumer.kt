/*
 * Rx error consumer for the BMI request that keeps the original bmiRequest, so the retry lambda
 * given to tokenExpiredCheck can send the same body again.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.request.BmiRequest
import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse

internal class BmiErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val bmiRequest: BmiRequest, private val onResponse: (BmiResponse) -> Unit, private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // If tokenExpiredCheck returns false, the error was not handled there and goes straight to
        // onError.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestBmi(bmiRequest, onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
