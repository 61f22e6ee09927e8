/*
 * Holds the reply to a medical record list request. It pairs a ResponseStatus with a Result that
 * bundles the record rows, the per-type counts and a waiting count.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MedicalRecordListResponse(
    val responseStatus: ResponseStatus,
    val result: Result
) {
    data class Result(
        val healthRecordList: MutableList<MedicalRecord>,
        val typeCount: MutableList<TypeCount>,
        val waitingCount: Int
    )

    /**
     * Each list row carries only summary fields, and only idx is non-null.
     */
    data class MedicalRecord(
        var idx: Int,
        var type: String?,
        var publicationDate: String?,
        var description: String?,
        var contentType: String?,
        var medicalInstitution: String?,
        var status: Int?
    )

    /**
     * Unlike MedicalRecord, every field here is non-null.
     */
    data class TypeCount(
        var type: String,
        var description: String,
        var count: Int
    )
}
