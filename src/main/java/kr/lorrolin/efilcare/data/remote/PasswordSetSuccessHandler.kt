/*
 * Hands a password set response straight to onResponse without checking its status code.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.PasswordChangeResponse

internal class PasswordSetSuccessHandler(
    private val onResponse: (PasswordChangeResponse) -> Unit,
) : (PasswordChangeResponse) -> Unit {
    override fun invoke(it: PasswordChangeResponse) {
        onResponse.invoke(it)
    }
}
