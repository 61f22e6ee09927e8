/*
 * Holds a reply with a response status and an optional privacy record; privacy is nullable, so
 * callers must handle its absence.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class AgreementResponse(
    /* Response 관련 */
    val responseStatus: ResponseStatus,
    val privacy: Privacy?
) {
    /**
     * Only version and status are non-null; title, content and agreeAt may all be missing.
     */
    data class Privacy(
        val version: Float,
        val status: Int,
        val title: String?,
        val content: String?,
        val agreeAt: String?
    )
}
