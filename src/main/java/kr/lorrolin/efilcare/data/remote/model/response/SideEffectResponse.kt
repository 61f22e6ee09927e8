/*
 * Pairs a ResponseStatus with an Entity of two non-null strings, efilImage and comment. Neither
 * class has behavior.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class SideEffectResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity
) {
    data class Entity(
        val efilImage: String,
        val comment: String
    )
}
