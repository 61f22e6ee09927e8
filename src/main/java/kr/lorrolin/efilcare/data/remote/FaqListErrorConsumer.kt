/*
 * Handles a failed FAQ list request through EfilCareAPI.tokenExpiredCheck; onError is called here
 * only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer
import kr.lorrolin.efilcare.data.remote.model.response.FaqListResponse

class FaqListErrorConsumer(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val offset: Int,
    private val limit: Int,
    private val onResponse: (FaqListResponse) -> Unit,
    private val onError: (Throwable) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // The retry lambda asks for the same page, using the stored offset and limit, with a final
        // true.
        if (EfilCareAPI.tokenExpiredCheck(
                throwable,
                isAlreadyRefreshTokenTry,
                { EfilCareAPI.requestFaqList(offset, limit, onResponse, onError, true) },
                { onError.invoke(it) })
        ) return

        onError.invoke(throwable)
    }
}
