/*
 * Handles a failed new-notice check. EfilCareAPI.tokenExpiredCheck is given a lambda that reruns
 * requestNoticeHasNew with the original callbacks, which need no other arguments, and any error it
 * returns false for reaches onError unchanged.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.NoticeHasNewResponse

internal class NoticeHasNewErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val onResponse: (NoticeHasNewResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestNoticeHasNew(onResponse, onError, true)
            }, onError))
            onError.invoke(e)
    }
}
