/*
 * Passes a medical detail response on only when its status code equals SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.MedicalDetailResponse

internal class MedicalDetailSuccessConsumer(
    private val onResponse: (MedicalDetailResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<MedicalDetailResponse> {
    override fun accept(response: MedicalDetailResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(response)
        } else {
            // The bare Throwable has no message, so the failing status code does not reach the
            // caller.
            onError.invoke(Throwable())
        }
    }
}
