/*
 * Handles an error from the record-answer registration call: EfilCareAPI.tokenExpiredCheck decides
 * whether to act on it; otherwise the original error goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.request.RecordRegisterAnswersRequest
import kr.lorrolin.efilcare.data.remote.model.response.RecordRegistAnswersResponse

internal class EfilCareAPIRequestRecordRegistAnswer2(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val categoryName: String,
        private val recordRegisterAnswersRequest: RecordRegisterAnswersRequest,
        private val onResponse: (RecordRegistAnswersResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		// The retry lambda re-issues the same request with the same callbacks and true as its
		// final argument, where this call passes the stored flag.
		if (!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, { EfilCareAPI.requestRecordRegistAnswer(categoryName, recordRegisterAnswersRequest, onResponse, onError, true) }, onError)) {
			onError.invoke(t)
		}
	}
}
