/*
 * Passes a notice list response on only when its status code equals SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.NoticeListResponse

internal class NoticeListSuccessConsumer(
    private val onResponse: (NoticeListResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<NoticeListResponse> {
    override fun accept(response: NoticeListResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(response)
        } else {
            // Other codes reach onError as a plain Throwable carrying no message or code.
            onError.invoke(Throwable())
        }
    }
}
