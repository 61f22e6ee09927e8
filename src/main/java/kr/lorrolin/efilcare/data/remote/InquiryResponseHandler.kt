/*
 * Routes a SurveysResponse by status code. Unlike the sibling handlers it reads responseStatus
 * with a safe call, so a null status yields null for the comparison instead of throwing; a
 * non-matching result goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse

class InquiryResponseHandler(
	// success
	private val onResponse: (SurveysResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<SurveysResponse> {
	override fun accept(it: SurveysResponse) {
		// code가 success 일경우
		if (it.responseStatus?.code == ResponseStatusCode.SUCCESS.value) {
			// 처리
			onResponse(it)
		} else {
			// code가 다를경우 api 실패처리
			onError(Throwable())
		}
	}
}
