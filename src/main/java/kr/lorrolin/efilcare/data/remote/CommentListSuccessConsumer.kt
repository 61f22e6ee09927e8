/*
 * Passes a comment-list response on only when its status code is SUCCESS; any other code makes
 * onError receive an empty Throwable.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.CommentListResponse

internal class CommentListSuccessConsumer(private val onResponse: (CommentListResponse) -> Unit, private val onError: (Throwable) -> Unit):
    Consumer<CommentListResponse> {
    override fun accept(response: CommentListResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
