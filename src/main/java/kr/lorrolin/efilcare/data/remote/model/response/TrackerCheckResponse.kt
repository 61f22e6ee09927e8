/*
 * Carries only a response status, with no other payload.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class TrackerCheckResponse(
    val responseStatus: ResponseStatus
)
