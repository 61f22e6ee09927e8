/*
 * Bundles nullable lists of InquiryAnswer and local Entity.History records in one request.
 */
package kr.lorrolin.efilcare.data.remote.model.request

import kr.lorrolin.efilcare.data.local.model.user.Entity

data class InquiryRegisterAnswersRequest(
    val answers: List<InquiryAnswer>?,
    val chatHistory: List<Entity.History>?
){
    /**
     * All four fields are mutable and nullable.
     */
    data class InquiryAnswer(
        var questionkey: String?,
        var itemkey: String?,
        var num: Int?,
        var answer: String?
    )
}
