/*
 * Handles a failed community detail request by handing the error, the isAlreadyRefreshTokenTry
 * flag and onError to tokenExpiredCheck, along with a retry lambda.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDetailResponse

internal class RequestCommunityDetailErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val idx: Int,
	private val onResponse: (CommunityDetailResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		// The retry re-requests the same idx with true as its final argument.
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestCommunityDetail(
					idx,
					onResponse,
					onError,
					true
				)
			},onError)
		) {
			// Reached only when tokenExpiredCheck returns false.
			onError(t)
		}
	}
}
