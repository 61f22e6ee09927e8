/*
 * Error consumer for the schedule call. tokenExpiredCheck receives onError and a retry that calls
 * requestGetSchedule again with true; this class calls onError itself only when that check returns
 * false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse

class GetScheduleErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	// success
	private val onResponse: (ScheduleResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestGetSchedule(onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
