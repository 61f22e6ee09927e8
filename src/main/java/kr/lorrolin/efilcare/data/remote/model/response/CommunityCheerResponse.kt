/*
 * Holds a cheer reply: a status and an entity pairing the cheered community post with the list of
 * cheers on it.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityCheerResponse (
    val responseStatus: ResponseStatus,
    val entity: CommunityCheer
) {

    data class CommunityCheer(
        val community: Community,
        val list: List<Cheer>
    ) {
        data class Community(
            val title: String,
            val svcNickname: String,
            val profileImage: String?
        )

        /**
         * Unlike a comment, a cheer has no idx, content or creation date, and its profileImage may
         * be null.
         */
        data class Cheer(
            val communityIdx: Int,
            val recordkey: String,
            val svcNickname: String?,
            val condition: Int,
            val profileImage: String?
        )
    }
}
