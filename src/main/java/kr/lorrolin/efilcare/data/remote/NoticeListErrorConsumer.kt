/*
 * Handles a failed notice list request. EfilCareAPI.tokenExpiredCheck gets a lambda that reruns
 * requestNoticeList with the same offset and limit, so a retry asks for the same page, and any
 * error it returns false for goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.NoticeListResponse

internal class NoticeListErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val offset: Int,
    private val limit: Int,
    private val onResponse: (NoticeListResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestNoticeList(offset, limit, onResponse, onError, true)
            }, onError))
            onError.invoke(e)
    }
}
