/*
 * Handles a failed nickname check. EfilCareAPI.tokenExpiredCheck receives a lambda that reruns
 * requestNickNameValidation for the same nickname with the original callbacks, and any error it
 * returns false for reaches onError unchanged.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse

internal class NickNameValidationErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val nickname: String,
    private val onResponse: (NickNameValidationResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestNickNameValidation(nickname, onResponse, onError, true)
            }, onError))
            // The original exception is passed on, not a new one.
            onError.invoke(e)
    }
}
