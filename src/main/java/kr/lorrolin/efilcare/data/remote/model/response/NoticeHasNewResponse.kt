/*
 * Pairs a response status with notice, an Int rather than a Boolean.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class NoticeHasNewResponse(
    val responseStatus: ResponseStatus,
    val notice: Int
)
