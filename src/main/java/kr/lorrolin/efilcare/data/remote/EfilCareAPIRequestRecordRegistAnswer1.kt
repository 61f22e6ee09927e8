/*
 * Routes a record-answer registration response: a success status code passes the body to
 * onResponse, and any other code goes to onError instead.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.RecordRegistAnswersResponse

internal class EfilCareAPIRequestRecordRegistAnswer1(
        private val onResponse: (RecordRegistAnswersResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<RecordRegistAnswersResponse> {
	override fun accept(response: RecordRegistAnswersResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// The error carries no message and does not keep the status code.
			onError.invoke(Throwable())
		}
	}
}
