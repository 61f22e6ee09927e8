/*
 * Passes a push-check response to onResponse only on the success code. Every other code becomes
 * onError with a new Throwable that carries neither a message nor the code.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.PushCheckResponse

internal class RequestPushCheckResponseHandler(private val onResponse: (PushCheckResponse) -> Unit,
                                              private val onError: (Throwable) -> Unit) : Consumer<PushCheckResponse> {

    override fun accept(response: PushCheckResponse) {

        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse(response)
        } else onError.invoke(Throwable())

    }
}
