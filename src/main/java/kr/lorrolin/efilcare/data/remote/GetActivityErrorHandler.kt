/*
 * Error consumer for the activity (TrackingResponse) call, which takes no request body. The retry
 * given to EfilCareAPI.tokenExpiredCheck just calls requestGetActivity again with the same
 * callbacks and true.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.TrackingResponse

class GetActivityErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	// success
	private val onResponse: (TrackingResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestGetActivity(onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
