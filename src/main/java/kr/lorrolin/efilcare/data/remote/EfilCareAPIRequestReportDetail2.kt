/*
 * Handles a report detail error by passing it to EfilCareAPI.tokenExpiredCheck with a lambda that
 * repeats the request; the error reaches onError only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ReportDetailResponse

internal class EfilCareAPIRequestReportDetail2(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val type: String,
        private val limit: Int,
        private val onResponse: (ReportDetailResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		// The repeat keeps type and limit and passes true as its final argument.
		if (!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, { EfilCareAPI.requestReportDetail(type, limit, onResponse, onError, true) }, onError)) {
			onError.invoke(t)
		}
	}
}
