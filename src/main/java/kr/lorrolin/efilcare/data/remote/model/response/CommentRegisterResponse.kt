/*
 * Carries only the status of a comment registration reply, with no entity.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class CommentRegisterResponse (
    val responseStatus: ResponseStatus
)
