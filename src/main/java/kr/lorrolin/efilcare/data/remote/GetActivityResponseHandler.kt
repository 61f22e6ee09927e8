/*
 * Passes a TrackingResponse to onResponse when its status code matches SUCCESS. Any other code
 * becomes onError(Throwable()), a throwable with no message, so the failing code is not passed on.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.TrackingResponse

class GetActivityResponseHandler(
	// success
	private val onResponse: (TrackingResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<TrackingResponse> {
	override fun accept(it: TrackingResponse) {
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
