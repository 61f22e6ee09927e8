/*
 * Passes a feedback response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse

class FeedBackSuccessConsumer(
    private val onResponse: (FeedBackResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<FeedBackResponse> {

    override fun accept(feedBackResponse: FeedBackResponse) {
        if (feedBackResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(feedBackResponse)
        } else {
            // Any other code becomes an empty Throwable, so onError receives no status code or
            // message.
            onError.invoke(Throwable())
        }
    }
}
