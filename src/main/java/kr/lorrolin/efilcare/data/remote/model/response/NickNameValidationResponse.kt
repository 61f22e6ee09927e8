/*
 * Carries only a response status, with no other result field.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class NickNameValidationResponse(
    val responseStatus: ResponseStatus
)
