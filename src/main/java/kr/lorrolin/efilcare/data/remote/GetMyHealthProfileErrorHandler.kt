/*
 * Error consumer for the health profile call. tokenExpiredCheck gets the error, the flag as given
 * and a retry calling requestGetmyHealthProfile with true; only a false result makes this class
 * send the error to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileResponse

class GetMyHealthProfileErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	// success
	private val onResponse: (MyHealthProfileResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestGetmyHealthProfile(onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
