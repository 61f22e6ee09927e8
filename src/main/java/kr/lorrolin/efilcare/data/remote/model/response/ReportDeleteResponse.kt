package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

//기록 삭제 데이터 클래스
data class ReportDeleteResponse(
    val responseStatus: ResponseStatus
)
