/*
 * Models a report detail reply as plain data classes: a status plus an optional Report, whose Data
 * entries appear as a flat list and as lists nested two or three levels deep.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ReportDetailResponse(
    val responseStatus: ResponseStatus,

    val report: Report?,
) {
    data class Report(
        val reportYn: String,
        val nextYn: String,
        val data: List<Data>,
        val dataMeal: List<List<Data>>,
        val dataWater: List<List<Data>>,
        val dataExercise: List<List<List<Data>>>,
        val standard: String,
        val limit: Int,
    ) {
        data class Data(
            val fcount: List<String>,
            val comment: String,
            val feedback: String,
            val value: List<Float>,
            val createAt: String,
            val title: String?,
            val communityIdx: Int?,
            val detail: List<String>,
            val meal: String?,
            val exercise: String,
            var idx: Int,
            val tag: String?,
            val imageUrl: String?,
            var reportkey: String,
            val code: String?,
            var isOpen: Boolean,
            var status: Int,
            var thumbnailUrl: String?,
            var imageCount: Int,
            var imageList: List<String>,
            val scaleMeasureDto: ScaleMeasureGradeResponse.ScaleMeasureDto?
        )

    }

}
