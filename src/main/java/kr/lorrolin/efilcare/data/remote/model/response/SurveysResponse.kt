/*
 * Pairs a response status, which may be null, with a survey held in the local user Entity type.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.local.model.user.Entity
import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class SurveysResponse(
    val responseStatus: ResponseStatus?,
    val survey: Entity,
)
