/*
 * Passes an exercise register response to onResponse when its status code equals
 * ResponseStatusCode.SUCCESS.value and to onError otherwise.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ExerciseRegisterResponse

class ExerciseRegisterSuccessConsumer(
        private val onResponse: (ExerciseRegisterResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<ExerciseRegisterResponse> {

    override fun accept(exerciseRegisterResponse: ExerciseRegisterResponse) {
        if (exerciseRegisterResponse.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse.invoke(exerciseRegisterResponse)
        }else{
            // A message-less Throwable stands for any non-success code, so onError cannot see
            // which one.
            onError.invoke(Throwable())
        }
    }
}
