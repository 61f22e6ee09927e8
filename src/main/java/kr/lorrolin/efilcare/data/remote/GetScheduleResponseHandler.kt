/*
 * Sends a ScheduleResponse to onResponse if its status code equals SUCCESS.value. Otherwise
 * onError gets an empty Throwable, and the response body is not passed along.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ScheduleResponse

class GetScheduleResponseHandler(
	// success
	private val onResponse: (ScheduleResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<ScheduleResponse> {
	override fun accept(it: ScheduleResponse) {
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
