/*
 * Passes a side effect response to onResponse only when its status code equals SUCCESS, and
 * reports any other status as an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SideEffectResponse

class SideEffectSuccessConsumer(private val onResponse: (SideEffectResponse) -> Unit,
                                private val onError: (Throwable) -> Unit) : Consumer<SideEffectResponse> {
    override fun accept(response: SideEffectResponse) {
        // Any other code gives onError a new Throwable that carries no message or status code.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
