/*
 * Models a response that carries a status and one nested Entity object.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class FeedBackResponse(
    val responseStatus: ResponseStatus,
    val entity: Entity
) {
    /**
     * efilImage is held as a string, not as decoded image bytes.
     */
    data class Entity(
        val efilImage: String,
        val comment: String,
        val reportKey: Int
    )
}
