/*
 * Passes an event response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value; any other code reaches onError as a new Throwable with no
 * message or cause.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityEventResponse

internal class RequestCommunityEventResponseConsumer(
	private val onResponse: (CommunityEventResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<CommunityEventResponse>
{
	override fun accept(t: CommunityEventResponse)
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
