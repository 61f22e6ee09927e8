/*
 * Handles failures of requestPushLog. offset and limit are kept so that a retry through
 * tokenExpiredCheck asks again with the same offset, limit and callbacks, and true as the last
 * argument.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.PushLogResponse

internal class RequestPushLogErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                 private val offset : Int,
                                 private val limit: Int,
                                 private val onResponse: (PushLogResponse) -> Unit,
                                 private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        // A false result forwards t unchanged to onError.
        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry,
                {  EfilCareAPI.requestPushLog(offset, limit, onResponse, onError, true) }, onError)){
            onError.invoke(t)
        }

    }
}
