/*
 * Carries a required historyId and category; neither accepts null.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class FinishChathistoryRequest(
    val historyId: String,
    val category: Int
)
