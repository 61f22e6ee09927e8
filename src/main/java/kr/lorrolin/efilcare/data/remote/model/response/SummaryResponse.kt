/*
 * Pairs a response status with a list of summary entries.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class SummaryResponse(
    val responseStatus: ResponseStatus,
    val summaries: List<Summary>
) {
    /**
     * Only seq and type are non-null, so readers must handle null in every other field.
     */
    data class Summary(
        val seq: Long,
        val disease: String?,
        val type: String,
        val today: String?,
        val count: Long?,
        val day: Long?,
        val description: String?,
        val imageLink: String?,
        val eventLink: String?
    )
}
