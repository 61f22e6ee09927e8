/*
 * Passes an exercise info response to onResponse only when its status code equals
 * ResponseStatusCode.SUCCESS.value.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseInfoResponse

class ExerciseInfoSuccessConsumer(
        private val onResponse: (ExerciseInfoResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<ExerciseInfoResponse> {

    override fun accept(exerciseInfoResponse: ExerciseInfoResponse) {
        if (exerciseInfoResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse.invoke(exerciseInfoResponse)
        }else{
            // Other codes reach onError as a bare Throwable without the response or its code.
            onError.invoke(Throwable())
        }
    }
}
