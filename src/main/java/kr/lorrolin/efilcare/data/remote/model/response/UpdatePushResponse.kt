/*
 * Carries only a response status and no other result data.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class UpdatePushResponse(
    val responseStatus: ResponseStatus
)
