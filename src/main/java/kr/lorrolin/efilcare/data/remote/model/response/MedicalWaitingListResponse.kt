/*
 * Models a waiting list of medical records: a status plus a Result holding each pending record,
 * counts per type and a total waiting count.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MedicalWaitingListResponse(
    val responseStatus: ResponseStatus,
    val result: Result
){
    data class Result(
        val healthRecordWaitingList: MutableList<MedicalRecordWaiting>,
        val typeCount: List<TypeCount>,
        val waitingCount: Int
    )
    /**
     * Every field except idx is nullable and mutable, so readers must handle missing values.
     */
    data class MedicalRecordWaiting(
        var idx : Int,
        var type : String?,
        var createAt : String?,
        var publicationDate : String?,
        var description : String?,
        var contentType : String?,
        var medicalInstitution : String?,
        var path : String?,
        var status : Int?
    )
    data class TypeCount(
        var type : String,
        var description : String,
        var count : Int
    )
}
