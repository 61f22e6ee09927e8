/*
 * Handles a failed exercise register request: EfilCareAPI.tokenExpiredCheck gets the throwable
 * first, and only a false result leads to onError here.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.request.ExerciseRegisterRequest
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseRegisterResponse

/**
 * Holds the ExerciseRegisterRequest so the retry can send the very same request object again.
 */
class ExerciseRegisterErrorConsumer(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val exerciseRegisterRequest: ExerciseRegisterRequest,
        private val onResponse: (ExerciseRegisterResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry lambda adds true as its final argument.
        if (EfilCareAPI.tokenExpiredCheck(
                        throwable,
                        isAlreadyRefreshTokenTry,
                        { EfilCareAPI.requestExerciseRegister(exerciseRegisterRequest, onResponse, onError, true) },
                        { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
