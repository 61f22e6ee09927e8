/*
 * Holds the reply to a request for one medical record's details. It pairs a ResponseStatus with a
 * single nested Result.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import java.util.ArrayList

import kr.lorrolin.efilcare.data.record.ContentImage
import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MedicalDetailResponse(
    val responseStatus: ResponseStatus,
    val result: Result
) {
    /**
     * Only idx, createAt and contentList are declared non-null. Every other field is nullable, so
     * readers must handle an absent value for each. The record's images arrive as a list of
     * ContentImage.
     */
    data class Result(
        var idx: Int,
        var recordkey: String?,
        var publicationDate: String?,
        var contentType: String?,
        var medicalInstitution: String?,
        var status: Int?,
        var statusValue: String?,
        var createAt: String,
        var type: String?,
        var description: String?,
        var reason: String?,
        var kcdcode: String?,
        var kcdcodeUrl: String?,
        val contentList: ArrayList<ContentImage>
    )

}
