/*
 * Handles a failed community profile request: tokenExpiredCheck gets a retry that asks again for
 * the same recordkey with true as its final argument; onError gets the original throwable only
 * when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.request.CommunityProfileResponse

internal class RequestCommunityProfileErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val recordkey: String,
	private val onResponse: (CommunityProfileResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestCommunityProfile(
					recordkey,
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
