/*
 * Delivers a comment-register response only when its status code is SUCCESS; for other codes,
 * onError gets a new Throwable with no message.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentRegisterResponse

internal class CommentRegisterSuccessConsumer(private val onResponse: (CommentRegisterResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<CommentRegisterResponse> {
    override fun accept(response: CommentRegisterResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
