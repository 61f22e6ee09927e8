/*
 * Handles an image registration error by handing it to EfilCareAPI.tokenExpiredCheck with a lambda
 * that repeats the upload; onError gets the error only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.RegisterImageResponse

import okhttp3.MultipartBody

/**
 * Keeps every argument of the upload, including the multipart file part, so the lambda can repeat
 * it with the same values.
 */
internal class EfilCareAPIRequestRegisterImage2(
        private val isAlreadyRefreshTokenTry: Boolean,
        private val category: Int,
        private val itemkey: String,
        private val reportkey: Int,
        private val questionkey: String,
        private val questiontype: Int,
        private val historyid: String,
        private val create_at: String,
        private val chatType: Int,
        private val file: MultipartBody.Part,
        private val onResponse: (RegisterImageResponse) -> Unit,
        private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
	override fun accept(t: Throwable) {
		// The repeated call passes true as its last argument in place of isAlreadyRefreshTokenTry.
		if (!EfilCareAPI.tokenExpiredCheck(t, isAlreadyRefreshTokenTry, { EfilCareAPI.requestRegisterImage(category, itemkey, reportkey, questionkey, questiontype, historyid, create_at, chatType, file, onResponse, onError, true) }, onError)) {
			onError.invoke(t)
		}
	}
}
