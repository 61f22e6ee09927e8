/*
 * Handles failures of requestProfileInLowMomory. Unlike the view-based profile handler it holds no
 * activity, so its retry replays the request with only the two callbacks and true.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse

internal class RequestProfileInLowMomoryErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                            private val onResponse: (ServiceProfileResponse) -> Unit,
                                            private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        // Only a false result forwards t to onError here.
        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestProfileInLowMomory(onResponse, onError, true) }, onError)){
            onError.invoke(t)
        }

    }
}
