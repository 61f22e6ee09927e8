/*
 * Rx success consumer for banner responses that passes on only those whose status code equals
 * SUCCESS.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse

internal class BannerSuccessConsumer(private val onResponse: (BannerResponse) -> Unit, private val onError: (Throwable) -> Unit): Consumer<BannerResponse> {
    override fun accept(response: BannerResponse) {
        if(response.responseStatus.code == ResponseStatusCode.SUCCESS.value) {
            onResponse(response)
        } else {
            // Any other code becomes a bare Throwable with no message, so the status code is not
            // passed on.
            onError(Throwable())
        }
    }
}
