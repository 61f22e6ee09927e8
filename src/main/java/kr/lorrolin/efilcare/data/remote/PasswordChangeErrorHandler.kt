/*
 * Handles a failed password change as a plain function rather than an RxJava Consumer.
 * EfilCareAPI.tokenExpiredCheck receives a lambda that reruns requestPasswordChange with the same
 * current and new password, and any error it returns false for reaches onError.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse

internal class PasswordChangeErrorHandler(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val password: String,
    private val newPassword: String,
    private val onResponse: (PasswordChangeResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestPasswordChange(password, newPassword, onResponse, onError, true)
            }, onError))
            onError.invoke(it)
    }
}
