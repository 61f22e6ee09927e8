/*
 * Sends a community search list response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse

class CommunitySearchListSuccessConsumer(
        private val onResponse: (CommunityListResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<CommunityListResponse> {

    override fun accept(communityListResponse: CommunityListResponse) {
        if (communityListResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse.invoke(communityListResponse)
        }else{
            // Any other code becomes a bare Throwable with no message, so the server's code does
            // not reach onError.
            onError.invoke(Throwable())
        }
    }
}
