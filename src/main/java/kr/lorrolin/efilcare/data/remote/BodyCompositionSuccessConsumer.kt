/*
 * Checks the status of a ScaleMeasureGradeResponse: SUCCESS goes to onResponse, and any other code
 * calls onError with a new empty Throwable.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.ScaleMeasureGradeResponse

internal class BodyCompositionSuccessConsumer(private val onResponse: (ScaleMeasureGradeResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<ScaleMeasureGradeResponse> {
    override fun accept(response: ScaleMeasureGradeResponse) {
        // On the error path the response itself is dropped.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
