/*
 * Carries only a response status, with no other data in the body.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ExerciseRegisterResponse(
    val responseStatus: ResponseStatus
)
