/*
 * Error consumer that only prints the stack trace and forwards nothing to any callback.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

internal object EfilCareAPIRequestRefreshTokenInUseDisposable3 : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		t.printStackTrace()
	}
}
