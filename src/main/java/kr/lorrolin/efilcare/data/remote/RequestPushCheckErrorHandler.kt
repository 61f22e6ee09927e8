/*
 * Handles failures of requestPushCheck. tokenExpiredCheck may replay it with the same two
 * callbacks and true as the last argument, and a false result forwards the original throwable to
 * onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.PushCheckResponse

internal class RequestPushCheckErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                       private val onResponse: (PushCheckResponse) -> Unit,
                                       private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestPushCheck(onResponse, onError, true) }, onError)){
            onError.invoke(t)
        }

    }
}
