/*
 * Holds one ResponseStatus as the entire content of this reply.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MedicalDeleteResponse(
    val responseStatus: ResponseStatus
)
