/*
 * Passes a register response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value; any other code reaches onError as a new Throwable with no
 * message or cause, dropping the code.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunityRegisterResponse

internal class RequestCommunityRegisterResponseConsumer(
	private val onResponse: (CommunityRegisterResponse) -> Unit,
	private val onError: (Throwable) -> Unit
): Consumer<CommunityRegisterResponse>
{
	override fun accept(t: CommunityRegisterResponse)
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
