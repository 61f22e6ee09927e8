/*
 * Routes a report deletion response: a success status code hands the body to onResponse, and every
 * other code calls onError instead.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ReportDeleteResponse

internal class EfilCareAPIRequestReportDelete1(
        private val onResponse: (ReportDeleteResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<ReportDeleteResponse> {
	override fun accept(response: ReportDeleteResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// Only a bare Throwable is sent; the failing status code is lost.
			onError.invoke(Throwable())
		}
	}
}
