package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

/**
 * 승인 요청 목록 조회
 */
data class WaitingRecordListResponse(
    val responseStatus: ResponseStatus,
    val result: Result
) {
    /**
     * Body of the approval-request list. Entries in medicalRecordList carry no count field, so
     * waitingCount is taken from the server as is.
     */
    data class Result(
        val medicalRecordList: List<MedicalRecordWaitingList>,
        val typeCount: List<TypeCount>,
        val waitingCount: Int
    )

    /**
     * One entry awaiting approval. All fields except idx are nullable, so callers must handle
     * missing type, date, hospital or status.
     */
    data class MedicalRecordWaitingList(
        var idx: Int,                                                            // 본인 문서 번호
        var type: String?,                                        // 문서 종류 (MedicalRecordType 참고)
        var publicationDate: String?,        // 승인 요청 일자
        var contentType: String?,                                     // 컨텐츠 타입
        var medicalInstitution: String?,              // 승인 요청한 병원
        var status: Int?         // 문서 상태 (RequestStatus 어레이에서 참고)
    )

    /**
     * Per-document-type tally; type and description are non-null here.
     */
    data class TypeCount(
        var type: String,                                        // MedicalRecordType 참고
        var description: String,        // 문서 종류
        var count: Int
    )

}
