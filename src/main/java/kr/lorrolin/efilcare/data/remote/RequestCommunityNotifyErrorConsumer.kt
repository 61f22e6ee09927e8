/*
 * Handles a failed community notify request by keeping the communityidx, content and type so that
 * the retry given to tokenExpiredCheck can send them again unchanged.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityNotifyResponse

internal class RequestCommunityNotifyErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val communityidx: Int,
	private val content: String,
	private val type: Int,
	private val onResponse: (CommunityNotifyResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		// The retry passes true as its final argument; when the check returns false, onError gets
		// the original throwable.
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestCommunityNotify(
					communityidx,
					content,
					type,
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
