/*
 * Forwards a push-log response to onResponse only when its status code is SUCCESS. Any other code
 * is reported as a message-less Throwable, so the code itself is lost.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse

internal class RequestPushLogResponseHandler(private val onResponse: (PushLogResponse) -> Unit,
                                    private val onError: (Throwable) -> Unit) : Consumer<PushLogResponse> {

    override fun accept(response: PushLogResponse) {

        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse(response)
        } else onError.invoke(Throwable())

    }
}
