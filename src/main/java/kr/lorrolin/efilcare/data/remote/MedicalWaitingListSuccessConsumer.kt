/*
 * Passes a waiting-list response to onResponse only when its status code equals SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse

internal class MedicalWaitingListSuccessConsumer(
    private val onResponse: (MedicalWaitingListResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<MedicalWaitingListResponse> {
    override fun accept(response: MedicalWaitingListResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(response)
        } else {
            // Other codes reach onError as a plain Throwable with no message, so the code is lost.
            onError.invoke(Throwable())
        }
    }
}
