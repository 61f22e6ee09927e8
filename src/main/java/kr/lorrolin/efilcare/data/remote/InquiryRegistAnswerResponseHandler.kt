/*
 * Accepts the answer-registration response only when responseStatus.code equals
 * ResponseStatusCode.SUCCESS.value. Every other code is reported through onError as a new
 * Throwable with no message, so callers cannot see which code came back.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.InquiryRegistAnswerResponse

class InquiryRegistAnswerResponseHandler(
	// success
	private val onResponse: (InquiryRegistAnswerResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<InquiryRegistAnswerResponse> {
	override fun accept(it: InquiryRegistAnswerResponse) {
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
