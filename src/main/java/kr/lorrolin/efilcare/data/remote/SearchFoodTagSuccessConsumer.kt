/*
 * Passes a food tag response to onResponse only when its status code equals SUCCESS, and turns any
 * other code into an error.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FoodTagResponse

class SearchFoodTagSuccessConsumer(private val onResponse: (FoodTagResponse) -> Unit,
                                   private val onError: (Throwable) -> Unit) : Consumer<FoodTagResponse> {
    override fun accept(response: FoodTagResponse) {
        // Any other code reaches onError as a bare Throwable that carries no message or code.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
