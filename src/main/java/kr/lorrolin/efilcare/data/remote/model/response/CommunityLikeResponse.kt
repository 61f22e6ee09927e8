/*
 * Models a response that carries only a status, with no entity.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityLikeResponse(
    val responseStatus: ResponseStatus
)
