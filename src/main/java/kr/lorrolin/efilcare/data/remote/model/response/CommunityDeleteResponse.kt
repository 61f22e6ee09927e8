/*
 * Carries only the status of a community deletion reply, with no entity.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommunityDeleteResponse(
    val responseStatus: ResponseStatus
)
