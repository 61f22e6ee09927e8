/*
 * Handles a failed community like request by keeping its communityIdx, likeType and status so that
 * the retry given to tokenExpiredCheck can send them again unchanged.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityLikeResponse

internal class RequestCommunityLikeErrorConsumer(
	private val isAlreadyRefreshTokenTry: Boolean,
	private val communityIdx: Int,
	private val likeType: Int,
	private val status: Int,
	private val onResponse: (CommunityLikeResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		// The retry passes true as its final argument; when the check returns false, onError gets
		// the original throwable.
		if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
				EfilCareAPI.requestCommunityLike(
					communityIdx,
					likeType,
					status,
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
