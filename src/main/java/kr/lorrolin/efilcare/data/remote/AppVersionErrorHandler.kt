/*
 * Error callback for the app-version request, written as a plain Kotlin function type rather than
 * an Rx Consumer.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse

internal class AppVersionErrorHandler(private val isAlreadyRefreshTokenTry: Boolean, private val onResponse: (AppVersionResponse) -> Unit, private val onError: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The retry lambda calls requestAppVersion again with true; a false result from
        // tokenExpiredCheck sends the throwable to onError.
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestAppVersion(onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
