/*
 * Routes a report detail response: a success status code delivers the body to onResponse, and
 * other codes call onError instead.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse

internal class EfilCareAPIRequestReportDetail1(
        private val onResponse: (ReportDetailResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<ReportDetailResponse> {
	override fun accept(response: ReportDetailResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// The Throwable is empty, so callers cannot tell which status code failed.
			onError.invoke(Throwable())
		}
	}
}
