/*
 * Error consumer for submitting inquiry answers. It holds the InquiryRegisterAnswersRequest so
 * that a retry started by EfilCareAPI.tokenExpiredCheck resends the same answers.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.InquiryRegistAnswerResponse
import kr.lorrolin.efilcare.data.remote.model.request.InquiryRegisterAnswersRequest

class InquiryRegistAnswerErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val inquiryRegisterAnswersRequest: InquiryRegisterAnswersRequest,
	// success
	private val onResponse: (InquiryRegistAnswerResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	/**
	 * On a false result from tokenExpiredCheck, the original throwable goes to onError; the retry
	 * lambda reuses the same onResponse and onError.
	 */
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestInquiryRegistAnswer(inquiryRegisterAnswersRequest, onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
