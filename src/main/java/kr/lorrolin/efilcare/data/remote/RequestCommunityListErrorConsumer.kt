/*
 * Handles a failed community list request: tokenExpiredCheck gets a retry that asks again for the
 * same offset with true as its final argument; onError gets the original throwable only when that
 * check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityListResponse

internal class RequestCommunityListErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val offset: Int,
	private val onResponse: (CommunityListResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestCommunityList(
					offset,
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
