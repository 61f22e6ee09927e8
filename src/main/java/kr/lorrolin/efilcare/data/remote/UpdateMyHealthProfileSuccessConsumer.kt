/*
 * Passes a health profile update response to onResponse only when its status code equals SUCCESS,
 * and turns every other status into an error for onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.MyHealthProfileUpdateResponse

class UpdateMyHealthProfileSuccessConsumer(private val onResponse: (MyHealthProfileUpdateResponse) -> Unit,
                                           private val onError: (Throwable) -> Unit) : Consumer<MyHealthProfileUpdateResponse> {
    override fun accept(response: MyHealthProfileUpdateResponse) {
        // Any other code reaches onError as a bare Throwable, so the code from the response is not
        // passed along.
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value)
            onResponse(response)
        else
            onError(Throwable())
    }
}
