/*
 * Pairs a response status with one tracking info entity.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class TrackingResponse(
    val responseStatus: ResponseStatus,
    val entity: TrackingInfo,
) {
    /**
     * All four fields are declared as non-null Kotlin types, with the three counts held as Long.
     */
    data class TrackingInfo(
        val image: String,
        val distance: Long,
        val calories: Long,
        val steps: Long
    )
}
