/*
 * Handles a failed exercise info request: the throwable is offered to
 * EfilCareAPI.tokenExpiredCheck, and onError runs here only if that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseInfoResponse

class ExerciseInfoErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val onResponse: (ExerciseInfoResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry needs no stored arguments; it passes both callbacks and a final true.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestExerciseInfo(onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
