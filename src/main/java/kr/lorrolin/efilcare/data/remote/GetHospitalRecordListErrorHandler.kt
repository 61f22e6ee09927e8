/*
 * Error consumer for the paged medical record list call. It keeps sort, offset, limit and type so
 * that a retry started by EfilCareAPI.tokenExpiredCheck asks for the same page.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse

class GetHospitalRecordListErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val sort: String,
	private val offset: Int,
	private val limit: Int,
	private val type: String,
	// success
	private val onResponse: (MedicalRecordListResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	/**
	 * When tokenExpiredCheck returns false, the original throwable goes straight to onError.
	 */
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestGetHospitalRecordList(sort, offset, limit, type, onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
