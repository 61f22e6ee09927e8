/*
 * Forwards a tracker check response to onResponse only when its status code matches SUCCESS, and
 * reports every other response as an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.TrackerCheckResponse

class TrackerCheckSuccessConsumer(private val onResponse: (TrackerCheckResponse) -> Unit,
                                  private val onError: (Throwable) -> Unit) : Consumer<TrackerCheckResponse> {
    override fun accept(response: TrackerCheckResponse) {
        // Any other code gives onError a new Throwable that carries no message or status code.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
