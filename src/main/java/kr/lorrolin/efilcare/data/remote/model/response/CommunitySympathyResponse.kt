/*
 * Models a remote response that pairs a status with one community post's header and the list of
 * sympathy entries attached to it.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunitySympathyResponse(
    val responseStatus: ResponseStatus,
    val entity: CommunitySympathy,
) {
    data class CommunitySympathy(
        val community: Community,
        val list: List<Sympathy>,
    ) {
        data class Community(
            val title: String,
            val svcNickname: String,
            val profileImage: String?,
        )

        /**
         * The nickname and profile image are nullable, so an entry may arrive without either one.
         */
        data class Sympathy(
            val communityIdx: Int,
            val recordkey: String,
            val svcNickname: String?,
            val condition: Int,
            val profileImage: String?,
        )
    }
}
