/*
 * Handles a failed community event request: tokenExpiredCheck gets a retry that re-issues the
 * request with true as its final argument, and onError gets the original throwable only when that
 * check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityEventResponse

internal class RequestCommunityEventErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val onResponse: (CommunityEventResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
			EfilCareAPI.requestCommunityEvent(
				onResponse,
				onError,
				true
			)
			},onError)
		) {
			onError(t)
		}
	}
}
