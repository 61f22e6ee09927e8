/*
 * Sorts nickname-check results by status code into answers and failures.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.NickNameValidationResponse

internal class NickNameValidationSuccessConsumer(
    private val onResponse: (NickNameValidationResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<NickNameValidationResponse> {
    override fun accept(response: NickNameValidationResponse) {
        val code = response.responseStatus.code
        // DUPLICATION and INVALID_USERNAME also go to onResponse, so callers must check
        // responseStatus.code to tell an accepted nickname from a rejected one.
        if (code == ResponseStatusCode.SUCCESS.value ||
            code == ResponseStatusCode.DUPLICATION.value ||
            code == ResponseStatusCode.INVALID_USERNAME.value) {
            onResponse.invoke(response)
        } else {
            onError.invoke(Throwable())
        }
    }
}
