/*
 * Error consumer for the finish-chat-history call: it passes the error to
 * EfilCareAPI.tokenExpiredCheck along with a lambda that resends the same request with the same
 * callbacks.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FinishChatHistoryResponse
import kr.lorrolin.efilcare.data.remote.model.request.FinishChathistoryRequest

class FinishChatHistoryErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val finishChathistoryRequest: FinishChathistoryRequest,
	// success
	private val onResponse: (FinishChatHistoryResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	/**
	 * If tokenExpiredCheck returns false, the original throwable goes to onError unchanged.
	 */
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				// The retry passes true as its last argument and reuses onError, so a failure of
				// the resent request is reported through the same callback.
				EfilCareAPI.requestFinishChatHistory(finishChathistoryRequest, onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
