/*
 * Forwards a MedicalDeleteResponse to onResponse when its status code equals SUCCESS.value. Any
 * other code calls onError with an empty Throwable, so no response reaches onResponse on failure.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse

class MedicalDeleteResponseHandler(
	// success
	private val onResponse: (MedicalDeleteResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<MedicalDeleteResponse> {
	override fun accept(it: MedicalDeleteResponse) {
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
