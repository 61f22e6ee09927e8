/*
 * Pairs a response status with a list of Notice entries.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class NoticeListResponse(
    val responseStatus: ResponseStatus,
    val notice: List<Notice>
) {

    /**
     * One notice entry; createAt is held as plain text, not a date type.
     */
    data class Notice(
        val idx: Int,
        val title: String,
        val createAt: String,
        val notice: Int
    )

}
