/*
 * Checks an exercise main response and calls onResponse on ResponseStatusCode.SUCCESS.value,
 * otherwise onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseMainResponse

class ExerciseMainSuccessConsumer(
        private val onResponse: (ExerciseMainResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<ExerciseMainResponse> {

    override fun accept(exerciseMainResponse: ExerciseMainResponse) {
        if (exerciseMainResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse.invoke(exerciseMainResponse)
        }else{
            // The error passed on is a new Throwable without message, so the failing status code
            // is lost.
            onError.invoke(Throwable())
        }
    }
}
