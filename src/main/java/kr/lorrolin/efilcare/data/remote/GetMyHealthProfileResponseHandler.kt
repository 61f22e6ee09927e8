/*
 * Routes a MyHealthProfileResponse by status: a SUCCESS code goes to onResponse, and any other
 * code goes to onError with a new Throwable that carries neither a message nor the response.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileResponse

class GetMyHealthProfileResponseHandler(
	// success
	private val onResponse: (MyHealthProfileResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<MyHealthProfileResponse> {
	override fun accept(it: MyHealthProfileResponse) {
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
