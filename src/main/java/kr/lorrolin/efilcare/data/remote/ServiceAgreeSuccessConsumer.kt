/*
 * Sends a service agreement response to onResponse only when its status code equals SUCCESS, and
 * reports any other code as an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ServiceAgreeResponse

class ServiceAgreeSuccessConsumer(private val onResponse: (ServiceAgreeResponse) -> Unit,
                                  private val onError: (Throwable) -> Unit) : Consumer<ServiceAgreeResponse> {
    override fun accept(response: ServiceAgreeResponse) {
        // Any other code gives onError a bare Throwable, so the code from the response is not
        // passed along.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
