/*
 * Handles a food tag search error by giving it to EfilCareAPI.tokenExpiredCheck with a lambda that
 * repeats the search for the same tag; onError gets it only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse

internal class EfilCareAPIRequestSearchAutoFoodTag2(
		private val isAlreadyRefreshTokenTry: Boolean,
		private val tag: String,
		private val onResponse: (FoodTagResponse) -> Unit,
		private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		// The repeated search passes true as its final argument.
		if (!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, { EfilCareAPI.requestSearchAutoFoodTag(tag, onResponse, onError, true) }, onError)) {
			onError.invoke(t)
		}
	}
}
