/*
 * Passes a medical registration response on only when its status code equals SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.MedicalRegistResponse

internal class MedicalRegistSuccessConsumer(
    private val onResponse: (MedicalRegistResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<MedicalRegistResponse> {
    override fun accept(response: MedicalRegistResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(response)
        } else {
            // Any other code becomes a bare Throwable, which carries neither a message nor the
            // code.
            onError.invoke(Throwable())
        }
    }
}
