/*
 * Passes a notify response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value; any other code reaches onError as a new Throwable with no
 * message or cause.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityNotifyResponse

internal class RequestCommunityNotifyResponseConsumer(
	private val onResponse: (CommunityNotifyResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<CommunityNotifyResponse>
{
	override fun accept(t: CommunityNotifyResponse)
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
