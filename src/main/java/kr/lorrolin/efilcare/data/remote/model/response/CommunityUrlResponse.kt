/*
 * Models a remote response whose entity holds a single short link string next to the status.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityUrlResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity
) {
    data class Entity(
        val shortLink: String
    )
}
