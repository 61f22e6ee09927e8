/*
 * Handles a failed medical registration upload. EfilCareAPI.tokenExpiredCheck decides whether to
 * rerun requestMedicalRegist with the same content type, file parts and callbacks, and any error
 * it returns false for goes straight to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import okhttp3.MultipartBody

import java.util.ArrayList

import kr.lorrolin.efilcare.data.remote.model.response.MedicalRegistResponse

internal class MedicalRegistErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val contentType: String,
    private val file: ArrayList<MultipartBody.Part>,
    private val onResponse: (MedicalRegistResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestMedicalRegist(contentType, file, onResponse, onError, true)
            }, onError))
            onError.invoke(e)
    }
}
