/*
 * Handles failures of the profile request. tokenExpiredCheck may replay requestProfile with the
 * same view and callbacks, and true as the last argument; otherwise the throwable goes straight to
 * onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.base.BaseActivity

internal class RequestProfileErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                 private val view: BaseActivity<*, *>,
                                 private val onResponse: (ServiceProfileResponse) -> Unit,
                                 private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        // On true, any outcome is left to the retry lambda and the onError passed along with it.
        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestProfile(view, onResponse, onError, true) }, onError)){
            onError.invoke(t)
        }

    }
}
