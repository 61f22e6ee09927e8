/*
 * Handles a failed feedback request for an RxJava subscription: the throwable goes to
 * EfilCareAPI.tokenExpiredCheck together with a retry that resends the same FeedBackRequest. This
 * class calls onError directly only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FeedBackResponse
import kr.lorrolin.efilcare.data.remote.model.request.FeedBackRequest

class FeedBackErrorHandler(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val feedBackRequest: FeedBackRequest,
	// success
	private val onResponse: (FeedBackResponse) -> Unit,
	// error
	private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(it: Throwable) {
		// 합수 실행
		if (!EfilCareAPI.tokenExpiredCheck(it, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestFeedBack(feedBackRequest, onResponse, onError, true)
			}, onError)) {
			// 조건이 맞지 않으면 api 실패처리
			onError(it)
		}
	}
}
