/*
 * Passes a summary response to onResponse only when its status code equals SUCCESS, and reports
 * any other code as an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SummaryResponse

class SummarySuccessConsumer(private val onResponse: (SummaryResponse) -> Unit,
                             private val onError: (Throwable) -> Unit) : Consumer<SummaryResponse> {
    override fun accept(response: SummaryResponse) {
        // Any other code reaches onError as a bare Throwable that carries no message or code.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
