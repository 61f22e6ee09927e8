/*
 * Pairs an optional reportkey with one ChatHistory whose fields are all nullable and mutable.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class FeedBackRequest(
    val reportkey: Int?,
    val chatHistory: ChatHistory
) {
    data class ChatHistory(
        var historyId: String?,
        var createAt: String?,
        var category: Int?,
        var questionId: String?,
        var questionType: Int?,
        var answeredItemId: String?,
        var chatType: Int?,
        var uploadCompleted: String? = "Y"
    )
}
