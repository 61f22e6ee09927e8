/*
 * Handles a report deletion error: EfilCareAPI.tokenExpiredCheck gets the error plus a lambda that
 * repeats the deletion, and onError receives the original error only if that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ReportDeleteResponse

internal class EfilCareAPIRequestReportDelete2(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val type: String,
        private val reportkey: String,
        private val onResponse: (ReportDeleteResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		// The repeat uses the same type and reportkey with true as the final argument.
		if (!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, { EfilCareAPI.requestReportDelete(type, reportkey, onResponse, onError, true) }, onError)) {
			onError.invoke(t)
		}
	}
}
