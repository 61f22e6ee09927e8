/*
 * Holds a reply that carries only a response status, with no payload.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommentDeleteResponse(
    val responseStatus: ResponseStatus
)
