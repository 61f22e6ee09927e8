/*
 * Pairs a ResponseStatus with one profile Entity, whose userNo, recordkey, birth and condition are
 * required while svcNickname, ageStandard, gender and image may be null.
 */
package kr.lorrolin.efilcare.data.remote.model.request

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityProfileResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity
) {
    data class Entity(
        val userNo: Int,
        val recordkey: String,
        val svcNickname: String?,
        val birth: String,
        val ageStandard: String?,
        val gender: String?,
        val image: String?,
        val condition: Int
    )
}
