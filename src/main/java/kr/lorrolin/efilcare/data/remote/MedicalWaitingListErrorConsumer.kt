/*
 * Handles a failed waiting-list request. EfilCareAPI.tokenExpiredCheck gets a lambda that reruns
 * requestMedicalWaitingList with the same sort, offset and limit, so a retry fetches the same
 * page. Any error it returns false for goes to onError.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.MedicalWaitingListResponse

internal class MedicalWaitingListErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val sort: String,
    private val offset: Int,
    private val limit: Int,
    private val onResponse: (MedicalWaitingListResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // tokenExpiredCheck may run the retry, which repeats the request with isAlreadyRefreshTokenTry = true
        if (!EfilCareAPI.tokenExpiredCheck(e, isAlreadyRefreshTokenTry, {
                EfilCareAPI.requestMedicalWaitingList(sort, offset, limit, onResponse, onError, true)
            }, onError))
            // Reached only when tokenExpiredCheck returns false.
            onError.invoke(e)
    }
}
