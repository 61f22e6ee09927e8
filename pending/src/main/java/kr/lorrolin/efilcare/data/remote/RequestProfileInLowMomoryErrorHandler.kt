package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

/**
 * Error path for the view-less profile lookup; retries once with the refresh flag set to true.
 */
internal class RequestProfileInLowMomoryErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                            private val onResponse: (Any?) -> Unit,
                                            private val onError: (Any?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestProfileInLowMomory(onResponse, onError, true) }, onError)){
            onError.invoke(t)
        }

    }
}
