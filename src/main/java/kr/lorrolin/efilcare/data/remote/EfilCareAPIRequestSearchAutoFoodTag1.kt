/*
 * Routes a food tag search response: on a success status code the body goes to onResponse, and
 * otherwise onError is called.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse

internal class EfilCareAPIRequestSearchAutoFoodTag1(
		private val onResponse: (FoodTagResponse) -> Unit,
		private val onError: (Throwable) -> Unit
) : Consumer<FoodTagResponse> {
	override fun accept(response: FoodTagResponse) {
		if (response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
			onResponse.invoke(response)
		} else {
			// The Throwable holds no message or status code.
			onError.invoke(Throwable())
		}
	}
}
