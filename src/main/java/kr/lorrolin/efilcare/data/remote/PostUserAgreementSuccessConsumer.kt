/*
 * Passes a user agreement response to onResponse only when its status code equals SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse

internal class PostUserAgreementSuccessConsumer(
    private val onResponse: (AgreementResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<AgreementResponse> {
    override fun accept(response: AgreementResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(response)
        } else {
            // Other codes become a bare Throwable without a message or the code.
            onError.invoke(Throwable())
        }
    }
}
