/*
 * Request body for one answered question, tying the answer to its question, screen, history entry
 * and record key.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class BmiRequest(
  val answeredItemId: String,
  val buttonDescription: String,
  val category: Int,
  val chatType: Int,
  val createAt: String,
  val historyId: String,
  val recordkey: String,
  val questionId: String,
  val questionType: Int,
  val screenId: String,
  val uploadCompleted: String
)
