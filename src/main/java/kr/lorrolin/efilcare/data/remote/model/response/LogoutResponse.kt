/*
 * Carries just a ResponseStatus, with no other data in the reply.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class LogoutResponse(
    val responseStatus: ResponseStatus
)
