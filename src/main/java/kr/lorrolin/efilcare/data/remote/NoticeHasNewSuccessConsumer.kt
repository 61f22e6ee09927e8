/*
 * Passes a new-notice response on only when its status code equals SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.NoticeHasNewResponse

internal class NoticeHasNewSuccessConsumer(
    private val onResponse: (NoticeHasNewResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<NoticeHasNewResponse> {
    override fun accept(response: NoticeHasNewResponse) {
        if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse.invoke(response)
        } else {
            // Every other code becomes a bare Throwable, so the status code is not reported.
            onError.invoke(Throwable())
        }
    }
}
