/*
 * Forwards every body-composition error straight to onError, with no tokenExpiredCheck and no
 * retry.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

internal class BodyCompositionErrorConsumer(private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        onError(throwable)
    }
}
