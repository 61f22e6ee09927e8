/*
 * Holds a comment list reply: a status, plus an entity with a count, the community post the
 * comments belong to, and the comments themselves, each nested type matching one level of the
 * body.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommentListResponse (
    val responseStatus: ResponseStatus,
    val entity: Entity

) {
    data class Entity(
        val count: Int,
        val community: Community,
        val list: List<Comment>
    ) {
        data class Community(
            val title: String,
            val svcNickname: String,
            val profileImage: String?
        )

        /**
         * Here svcNickname may be null but profileImage may not, unlike Community above.
         */
        data class Comment(
            val idx: Int,
            val communityIdx: Int,
            val recordkey: String,
            val content: String,
            val svcNickname: String?,
            val condition: Int,
            val createAt: String,
            val profileImage: String
        )
    }
}
