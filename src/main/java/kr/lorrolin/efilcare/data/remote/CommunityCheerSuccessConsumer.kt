/*
 * Delivers a cheer response only when its status code is SUCCESS; for any other code, onError
 * receives a new Throwable with no message or cause.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommunityCheerResponse

internal class CommunityCheerSuccessConsumer(private val onResponse: (CommunityCheerResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<CommunityCheerResponse> {
    override fun accept(response: CommunityCheerResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
