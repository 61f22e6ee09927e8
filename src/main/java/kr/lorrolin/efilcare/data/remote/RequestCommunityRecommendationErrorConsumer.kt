/*
 * Forwards every error straight to onError, with no token-expiry check and no retry.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

internal class RequestCommunityRecommendationErrorConsumer(
	private val onError: (Throwable) -> Unit
): Consumer<Throwable>
{
	override fun accept(t: Throwable)
	{
		onError(t)
	}
}
