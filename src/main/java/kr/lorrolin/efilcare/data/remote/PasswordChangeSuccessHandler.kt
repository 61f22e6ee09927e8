/*
 * Forwards a password change response to onResponse without checking its status code, unlike the
 * Consumer-based success handlers.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse

internal class PasswordChangeSuccessHandler(
    private val onResponse: (PasswordChangeResponse) -> Unit,
) : (PasswordChangeResponse) -> Unit {
    override fun invoke(it: PasswordChangeResponse) {
        onResponse.invoke(it)
    }
}
