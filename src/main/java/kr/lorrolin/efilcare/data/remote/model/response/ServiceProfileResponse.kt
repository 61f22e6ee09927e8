/*
 * Holds the service-profile reply as a ResponseStatus plus one nested Entity with the user's
 * account, body and service fields. Both are data classes with no behavior of their own.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ServiceProfileResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity
) {
    /**
     * Only lifeNumberStatus and surveyYN are var, so they are the only fields that can be
     * reassigned after construction. Fields typed with ? may be null and must be checked before
     * use.
     */
    data class Entity(
        val userNo: Int,
        val recordkey: String,
        val userkey: String,
        val userId: String,
        val pushToken: String,
        val lrNickname: String,
        val svcNickname: String?,
        val image: String?,
        val birth: String?,
        val gender: String,
        val email: String,
        val weight: Double,
        val height: Double,
        val bloodType: String,
        val createAt: String,
        val updateAt: String,
        val serviceYn: String,
        val lifeNumber: String?,
        var lifeNumberStatus: Int?,
        var surveyYN: String?,
        val condition: Int,
        val trackerYN: String?,
        val ageStandard: String?,
        val youtubeKey: String
    )
}
