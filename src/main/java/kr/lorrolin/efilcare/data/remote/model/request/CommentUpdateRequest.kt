/*
 * Request body that replaces the content of the reply identified by replyIdx.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class CommentUpdateRequest(
    val replyIdx: Int,
    val content: String
)
