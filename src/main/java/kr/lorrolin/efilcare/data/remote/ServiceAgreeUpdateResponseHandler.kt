/*
 * Turns a received service-agreement update response into a callback: a success code goes to
 * onResponse, and any other code goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeUpdateResponse

class ServiceAgreeUpdateResponseHandler(
    private val onResponse: (ServiceAgreeUpdateResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<ServiceAgreeUpdateResponse> {
    override fun accept(t1: ServiceAgreeUpdateResponse) {
        if (t1.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(t1)
        } else {
            // A new bare Throwable carries no message, so onError cannot see which code came back.
            onError.invoke(Throwable())
        }
    }
}
