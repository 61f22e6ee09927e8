/*
 * Sends a community URL response to onResponse when its status code is
 * ResponseStatusCode.SUCCESS.value; any other code becomes a message-less Throwable passed to
 * onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityUrlResponse

class CommunityUrlSuccessConsumer(
    private val onResponse: (CommunityUrlResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<CommunityUrlResponse> {

    override fun accept(response: CommunityUrlResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) onResponse.invoke(response)
        else onError.invoke(Throwable())
    }
}
