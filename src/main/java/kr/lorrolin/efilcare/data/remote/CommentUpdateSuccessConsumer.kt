/*
 * Comment updates reuse the CommentRegisterResponse type: a SUCCESS status code goes to
 * onResponse, and any other code reaches onError as an empty Throwable.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentRegisterResponse

internal class CommentUpdateSuccessConsumer(private val onResponse: (CommentRegisterResponse) -> Unit, private val onError: (Throwable) -> Unit):
    Consumer<CommentRegisterResponse> {
    override fun accept(response: CommentRegisterResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
