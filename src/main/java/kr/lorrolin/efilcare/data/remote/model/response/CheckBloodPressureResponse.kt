/*
 * Holds a reply with a response status and an optional String result that may be null.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CheckBloodPressureResponse(
    val responseStatus: ResponseStatus,
    val result: String?
)
