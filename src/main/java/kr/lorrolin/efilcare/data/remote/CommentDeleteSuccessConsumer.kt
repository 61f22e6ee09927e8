/*
 * Delivers a comment-delete response only when its status code is SUCCESS; for any other code,
 * onError receives a new Throwable with no message or cause.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentDeleteResponse

internal class CommentDeleteSuccessConsumer(private val onResponse: (CommentDeleteResponse) -> Unit, private val onError: (Throwable) -> Unit):
    Consumer<CommentDeleteResponse> {
    override fun accept(response: CommentDeleteResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
