/*
 * Forwards any error from the scale grade call straight to onError, with no token-expiry check or
 * retry.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

internal class EfilCareAPIRequestScaleMeasureGrade2(private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		onError.invoke(t)
	}
}
