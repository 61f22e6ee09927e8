/*
 * Holds a response status together with the list of returned Exercise entries.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ExerciseInfoResponse(
    val responseStatus: ResponseStatus,
    val exercise: List<Exercise>
)
