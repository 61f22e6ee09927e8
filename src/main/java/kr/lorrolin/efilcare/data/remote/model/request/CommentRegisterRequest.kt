/*
 * Request body that adds comment content to the community item given by communityIdx.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class CommentRegisterRequest(
    val communityIdx: Int,
    val recordkey: String,
    val content: String,
)
