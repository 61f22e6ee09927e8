/*
 * Success consumer for the finish-chat-history call. It forwards the response to onResponse only
 * when responseStatus.code equals ResponseStatusCode.SUCCESS.value, and otherwise calls onError
 * with a new, empty Throwable.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse

class FinishChatHistoryResponseHandler(
	// success
	private val onResponse: (FinishChatHistoryResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<FinishChatHistoryResponse> {
	override fun accept(it: FinishChatHistoryResponse) {
		// code가 success 일경우
		if (it.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			// 처리
			onResponse(it)
		} else {
			// code가 다를경우 api 실패처리
			onError(Throwable())
		}
	}
}
