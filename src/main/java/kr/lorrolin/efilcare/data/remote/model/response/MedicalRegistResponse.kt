/*
 * Models a registration reply that carries only a ResponseStatus and no result.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class MedicalRegistResponse(
    val responseStatus: ResponseStatus
)
