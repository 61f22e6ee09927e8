/*
 * Forwards a hash tag search response to onResponse only when its status code matches SUCCESS, and
 * reports every other response as an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SearchTagResponse

class SearchHashTagSuccessConsumer(private val onResponse: (SearchTagResponse) -> Unit,
                                   private val onError: (Throwable) -> Unit) : Consumer<SearchTagResponse> {
    override fun accept(response: SearchTagResponse) {
        // Any other code gives onError a new Throwable that carries no message or status code.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
