/*
 * Handles a failed exercise main request via EfilCareAPI.tokenExpiredCheck; if it returns true
 * nothing more happens here, otherwise onError gets the throwable.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseMainResponse

class ExerciseMainErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val onResponse: (ExerciseMainResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // With no request arguments to keep, the retry lambda sends the callbacks and a final
        // true.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestExerciseMain(onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
