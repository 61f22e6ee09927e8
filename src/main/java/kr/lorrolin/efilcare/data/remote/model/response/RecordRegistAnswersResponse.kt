/*
 * Pairs a response status with a single integer report key sent by the server.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class RecordRegistAnswersResponse (
    val responseStatus: ResponseStatus,
    val reportkey: Int
)
