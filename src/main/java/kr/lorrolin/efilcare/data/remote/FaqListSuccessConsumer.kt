/*
 * Sends a FAQ list response to onResponse on ResponseStatusCode.SUCCESS.value; any other status
 * code reaches onError as a bare Throwable with no message.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FaqListResponse

class FaqListSuccessConsumer(
    private val onResponse: (FaqListResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<FaqListResponse> {

    override fun accept(response: FaqListResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) onResponse.invoke(response)
        else onError.invoke(Throwable())
    }
}
