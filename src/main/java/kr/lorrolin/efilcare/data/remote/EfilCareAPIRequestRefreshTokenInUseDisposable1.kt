/*
 * Single source that blocks its subscribing thread for one second, then emits Unit once.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal object EfilCareAPIRequestRefreshTokenInUseDisposable1 : SingleOnSubscribe<Unit> {
	override fun subscribe(emitter: SingleEmitter<Unit>) {
		Thread.sleep(1000)
		emitter.onSuccess(Unit)
	}
}
