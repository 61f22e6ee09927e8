/*
 * Defines a request model that pairs a nullable type code with a single chat history record.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class SideEffectRequest (
    val type: Int?,
    val chatHistory: ChatHistory
) {
    /**
     * All fields are nullable and mutable, and uploadCompleted is "Y" unless another value is
     * passed.
     */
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
