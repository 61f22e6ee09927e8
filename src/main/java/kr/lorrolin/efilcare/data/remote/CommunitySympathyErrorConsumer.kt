/*
 * Handles a failed community sympathy request by first offering the throwable to
 * EfilCareAPI.tokenExpiredCheck; a true result ends the work here, otherwise onError gets it.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.CommunitySympathyResponse

class CommunitySympathyErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val idx: Int,
        private val onResponse: (CommunitySympathyResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry lambda sends the sympathy request again for the same idx with a final true.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestCommunitySympathy(idx, onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
