/*
 * Routes a main report response: a success status code passes the body to onResponse, and other
 * codes go to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse

internal class EfilCareAPIRequestReportMain1(
        private val onResponse: (ReportMainResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<ReportMainResponse> {
	override fun accept(response: ReportMainResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// The error is a new empty Throwable, and the status code is discarded.
			onError.invoke(Throwable())
		}
	}
}
