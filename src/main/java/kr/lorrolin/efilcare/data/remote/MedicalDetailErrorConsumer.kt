/*
 * Handles a failed medical detail request. EfilCareAPI.tokenExpiredCheck gets a lambda that
 * re-requests the same idx with the original callbacks, and any error it returns false for reaches
 * onError unchanged.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse

internal class MedicalDetailErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val idx: Int,
    private val onResponse: (MedicalDetailResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestMedicalDetail(idx, onResponse, onError, true)
            }, onError))
            onError.invoke(e)
    }
}
