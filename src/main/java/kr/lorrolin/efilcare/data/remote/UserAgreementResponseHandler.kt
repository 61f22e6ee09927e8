/*
 * Forwards an agreement response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse

class UserAgreementResponseHandler(
    private val onResponse: (AgreementResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<AgreementResponse> {

    override fun accept(t1: AgreementResponse) {
        if (t1.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(t1)
        } else {
            // Any other code reaches onError as a Throwable with no message.
            onError.invoke(Throwable())
        }
    }

}
