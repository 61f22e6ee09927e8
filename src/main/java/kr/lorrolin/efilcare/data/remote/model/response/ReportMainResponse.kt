/*
 * Holds a report response as a ResponseStatus beside one Report, which carries day strings, a
 * Total summary and one nullable ReportData list per category. These are plain immutable data
 * holders with no logic, so readers must handle null category lists.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ReportMainResponse(
    val responseStatus: ResponseStatus,
    val report: Report
) {

    /**
     * Only the category lists are nullable; every other field is declared non-null.
     */
    data class Report(
        val reportYn: String,
        val nextYn: String,
        val prevYn: String,
        val day: List<String>,
        val total: Total,
        val emotion: List<ReportData>?,
        val pain: List<ReportData>?,
        val sideEffect: List<ReportData>?,
        val edema: List<ReportData>?,
        val exercise: List<ReportData>?,
        val temperature: List<ReportData>?,
        val meal: List<ReportData>?,
        val weight: List<ReportData>?,
        val glucose: List<ReportData>?,
        val bloodPressure: List<ReportData>?,
        val water: List<ReportData>?
    ) {

        data class Total(
            val profile: List<String>,
            val comment: String,
            val chat: String
        )

        /**
         * Nothing here ties the lengths of count, fcount, value, value2 and standard to each other
         * or to day.
         */
        data class ReportData(
            val type: Int,
            val count: List<String>,
            val fcount: List<String>,
            val value: List<Float>,
            val value2: List<Float>,
            val standard: List<Int>,
            val comment: String,
            val feedback: String
        )
    }

}
