/*
 * Success consumer for a Unit signal that ignores the value and just calls onResponse.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

internal class EfilCareAPIRequestRefreshTokenInUseDisposable2(
        private val onResponse: () -> Unit
) :  Consumer<Unit> {
	override fun accept(unit: Unit) {
		onResponse.invoke()
	}
}
