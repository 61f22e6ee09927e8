/*
 * Checks the responseStatus.code of a MedicalRecordListResponse against
 * ResponseStatusCode.SUCCESS.value. A match goes to onResponse; anything else goes to onError with
 * a bare Throwable, so the list is dropped on failure.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MedicalRecordListResponse

class GetHospitalRecordListResponseHandler(
	// success
	private val onResponse: (MedicalRecordListResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<MedicalRecordListResponse> {
	override fun accept(it: MedicalRecordListResponse) {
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
