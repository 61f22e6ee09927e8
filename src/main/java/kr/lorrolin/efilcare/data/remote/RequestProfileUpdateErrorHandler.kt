/*
 * Handles failures of the profile update. tokenExpiredCheck may replay requestProfileUpdate with
 * the same view, nickname, file, condition and all three callbacks, plus true as the last
 * argument; otherwise the throwable goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse
import kr.lorrolin.efilcare.base.BaseActivity
import okhttp3.MultipartBody

/**
 * nickname, file and condition are nullable and are passed to the retry exactly as received, nulls
 * included.
 */
internal class RequestProfileUpdateErrorHandler(private val isAlreadyRefreshTokenTry : Boolean,
                                       private val view : BaseActivity<*, *>,
                                       private val nickname: String?,
                                       private val file: MultipartBody.Part?,
                                       private val condition: Int?,
                                       private val onResponse: (ServiceProfileResponse) -> Unit,
                                       private val onFail: (String?) -> Unit,
                                       private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {

        if(!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestProfileUpdate(
                    view,
                    nickname,
                    file,
                    condition,
                    onResponse,
                    onFail,
                    onError,
                    true) }, onError)){
            // This handler never calls onFail itself; it only passes onFail on to the retry.
            onError.invoke(t)
        }

    }
}
