/*
 * Handles a main report error: EfilCareAPI.tokenExpiredCheck receives it with a lambda that
 * repeats the request for the same year, month and week, and onError gets it only if that check
 * returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ReportMainResponse

internal class EfilCareAPIRequestReportMain2(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val year: Int,
        private val month: Int,
        private val week: Int,
        private val onResponse: (ReportMainResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		// The repeat passes true as its final argument instead of the stored flag.
		if (!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, { EfilCareAPI.requestReportMain(year, month, week, onResponse, onError, true) }, onError)) {
			onError.invoke(t)
		}
	}
}
