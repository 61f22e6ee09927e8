/*
 * Pairs a response status with a single Main payload object.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ExerciseMainResponse(
    val responseStatus: ResponseStatus,
    val main: Main
)
