/*
 * Error consumer for deleting a medical record. tokenExpiredCheck gets a retry that resends the
 * same MedicalDeleteRequest with true as the last argument.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MedicalDeleteResponse
import kr.lorrolin.efilcare.data.remote.model.request.MedicalDeleteRequest

class MedicalDeleteErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val medicalDeleteRequest: MedicalDeleteRequest,
	// success
	private val onResponse: (MedicalDeleteResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	/**
	 * If tokenExpiredCheck returns false, the original throwable goes to onError. Otherwise
	 * reporting is left to that check, which also receives onError.
	 */
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestMedicalDelete(medicalDeleteRequest, onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
