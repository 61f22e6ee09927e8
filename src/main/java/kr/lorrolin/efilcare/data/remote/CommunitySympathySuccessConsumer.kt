/*
 * Checks a community sympathy response and calls onResponse when its status code is
 * ResponseStatusCode.SUCCESS.value, else onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunitySympathyResponse

class CommunitySympathySuccessConsumer(
        private val onResponse: (CommunitySympathyResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<CommunitySympathyResponse> {

    override fun accept(communitySympathyResponse: CommunitySympathyResponse) {
        if (communitySympathyResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse.invoke(communitySympathyResponse)
        }else{
            // The Throwable built here has no message or cause, so callers cannot tell which
            // status code failed.
            onError.invoke(Throwable())
        }
    }
}
