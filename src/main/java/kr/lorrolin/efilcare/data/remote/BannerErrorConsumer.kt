/*
 * Rx error consumer for the banner request that lets EfilCareAPI.tokenExpiredCheck handle the
 * error first and reports the throwable itself only when that check returns false.
 */
package kr.lorrolin.efilcare.data.remote

import io.reactivex.functions.Consumer

import kr.lorrolin.efilcare.data.remote.model.response.BannerResponse

internal class BannerErrorConsumer(private val isAlreadyRefreshTokenTry: Boolean, private val onResponse: (BannerResponse) -> Unit, private val onError: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        if (!EfilCareAPI.tokenExpiredCheck(throwable, isAlreadyRefreshTokenTry, { EfilCareAPI.requestBanner(onResponse, onError, true) }, onError)) {
            onError(throwable)
        }
    }
}
