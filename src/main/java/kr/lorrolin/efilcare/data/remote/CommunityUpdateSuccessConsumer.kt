/*
 * Passes a community update response to onResponse when its status code equals
 * ResponseStatusCode.SUCCESS.value and reports any other code to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityUpdateResponse

class CommunityUpdateSuccessConsumer(
        private val onResponse: (CommunityUpdateResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<CommunityUpdateResponse> {

    override fun accept(communityUpdateResponse: CommunityUpdateResponse) {
        if (communityUpdateResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse.invoke(communityUpdateResponse)
        }else{
            // The reported Throwable is empty; it carries no status code or message.
            onError.invoke(Throwable())
        }
    }
}
