/*
 * Error consumer for the inquiry survey call. It keeps the category so that the retry handed to
 * EfilCareAPI.tokenExpiredCheck asks for the same surveys, with true as the last argument.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.SurveysResponse

class InquiryErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val category: Int,
	// success
	private val onResponse: (SurveysResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestInquiry(category, onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
