package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

/**
 * Error path for the push check; retries once after a token refresh and otherwise sends the error
 * to onError.
 */
internal class RequestPushCheckErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                       private val onResponse: (Any?) -> Unit,
                                       private val onError: (Any?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestPushCheck(onResponse, onError, true) }, onError)){
            onError.invoke(t)
        }

    }
}
