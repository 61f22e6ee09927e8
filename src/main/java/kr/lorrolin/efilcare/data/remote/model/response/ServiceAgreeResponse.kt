/*
 * Holds a status plus a result with two non-null strings, serviceMain and serviceSub.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class ServiceAgreeResponse(
    val responseStatus: ResponseStatus,
    val result: Result,
) {
    data class Result(
        val serviceMain: String,
        val serviceSub: String
    )
}
