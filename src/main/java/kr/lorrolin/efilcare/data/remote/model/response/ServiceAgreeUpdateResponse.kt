/*
 * Carries nothing but a status, unlike the agreement reply, which also returns a result.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ServiceAgreeUpdateResponse(
    val responseStatus: ResponseStatus
)
