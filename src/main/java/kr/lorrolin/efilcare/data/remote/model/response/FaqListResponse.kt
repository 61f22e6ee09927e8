/*
 * Models a response that carries a status and a list of nested Faq records.
 */
package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class FaqListResponse(
    val responseStatus: ResponseStatus,
    val faq: List<Faq>
) {
    /**
     * Each entry keeps createAt as a raw string, with no date parsing.
     */
    data class Faq(
        val idx: Int,
        val title: String,
        val createAt: String,
        val faq: Int
    )
}
