/*
 * Wraps a single ResponseStatus, and the reply carries no other fields.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class InquiryRegistAnswerResponse (
    val responseStatus: ResponseStatus,
)
