/*
 * Sends a push update response to onResponse only when its status code equals SUCCESS, and reports
 * any other code as an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.UpdatePushResponse

class UpdatePushSuccessConsumer(private val onResponse: (UpdatePushResponse) -> Unit,
                                private val onError: (Throwable) -> Unit) : Consumer<UpdatePushResponse> {
    override fun accept(response: UpdatePushResponse) {
        // Any other code gives onError a new Throwable that carries no message or status code.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
