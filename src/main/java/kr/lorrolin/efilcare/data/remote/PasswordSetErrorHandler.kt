/*
 * Handles a failed password set. EfilCareAPI.tokenExpiredCheck gets a lambda that reruns
 * requestPasswordSet with only the new password, reusing the PasswordChangeResponse type, and any
 * error it returns false for goes straight to onError.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse

internal class PasswordSetErrorHandler(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val newPassword: String,
    private val onResponse: (PasswordChangeResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestPasswordSet(newPassword, onResponse, onError, true)
            }, onError))
            onError.invoke(it)
    }
}
