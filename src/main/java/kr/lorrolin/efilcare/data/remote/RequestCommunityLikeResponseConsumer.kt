/*
 * Passes a like response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value; any other code reaches onError as a new Throwable with no
 * message or cause.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityLikeResponse

internal class RequestCommunityLikeResponseConsumer(
	private val onResponse: (CommunityLikeResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<CommunityLikeResponse>
{
	override fun accept(t: CommunityLikeResponse)
	{
		if(t.responseStatus.code == ResponseStatusCode.SUCCESS.value)
		{
			onResponse(t)
		} else
		{
			onError(Throwable())
		}
	}
}
