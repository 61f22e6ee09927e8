/*
 * Forwards every app-version response to onResponse unchanged, with no status-code check, unlike
 * the Rx success consumers beside it.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.AppVersionResponse

internal class AppVersionSuccessHandler(private val onResponse: (AppVersionResponse) -> Unit) :
    (AppVersionResponse) -> Unit {
    override fun invoke(response: AppVersionResponse) {
        onResponse(response)
    }
}
