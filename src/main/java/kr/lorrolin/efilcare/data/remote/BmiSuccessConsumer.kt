/*
 * Passes a BMI response to onResponse only when its status code equals SUCCESS; any other code
 * reaches onError as a bare Throwable with no message.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.BmiResponse

internal class BmiSuccessConsumer(private val onResponse: (BmiResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<BmiResponse> {
    override fun accept(response: BmiResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value){
            onResponse(response)
        }else onError(Throwable())
    }
}
