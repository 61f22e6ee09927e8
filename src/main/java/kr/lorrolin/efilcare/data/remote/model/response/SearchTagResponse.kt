/*
 * Carries only a status and a message that defaults to null when none is given.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class SearchTagResponse(
    val responseStatus: ResponseStatus,
    val message: String? = null,
)
