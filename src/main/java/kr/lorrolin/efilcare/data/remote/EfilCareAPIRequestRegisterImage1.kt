/*
 * Routes an image registration response: a success status code passes the body to onResponse, and
 * any other code goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.RegisterImageResponse

internal class EfilCareAPIRequestRegisterImage1(
        private val onResponse: (RegisterImageResponse) -> Unit,
        private val onError: (Throwable) -> Unit

) : Consumer<RegisterImageResponse> {
	override fun accept(response: RegisterImageResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// A new Throwable with no message; the server's status code is not kept.
			onError.invoke(Throwable())
		}
	}
}
