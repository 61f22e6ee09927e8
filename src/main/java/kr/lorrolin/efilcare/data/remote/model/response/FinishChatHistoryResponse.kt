/*
 * Models a response with a status and one ChatHistory record. Both nested types are declared
 * inside this class.
 */
package kr.lorrolin.efilcare.data.remote.model.response

data class FinishChatHistoryResponse(
    val responseStatus: ResponseStatus,
    val chatHistory: ChatHistory
) {

    data class ChatHistory(
        val historyId: String,
        val recordkey: String,
        val category: Int,
        val questionId: String,
        val questionType: String,
        val answeredItemId: String,
        val chatType: Int,
        val message: String,
        val uploadCompleted: String
    )

    /**
     * There is no import of the common ResponseStatus here, so the responseStatus field above
     * resolves to this nested class.
     */
    data class ResponseStatus(
        val code: Int,
        val message: String
    )
}
