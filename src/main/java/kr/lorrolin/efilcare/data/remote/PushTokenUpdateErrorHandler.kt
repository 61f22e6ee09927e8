/*
 * Handles a failed push-token update request as an RxJava error consumer, passing the error to
 * EfilCareAPI.tokenExpiredCheck together with a retry of the same update.
 */
package kr.lorrolin.efilcare.data.remote

import com.orhanobut.logger.Logger

import io.reactivex.functions.Consumer

class PushTokenUpdateErrorHandler(
    private val isAlreadyRefreshTokenTry: Boolean,
    private val pushToken: String
) : Consumer<Throwable> {

    override fun accept(t1: Throwable) {
        val isTokenErrorCaptured =
            EfilCareAPI.tokenExpiredCheck(
                t1,
                isAlreadyRefreshTokenTry,
                { EfilCareAPI.requestUpdatePushToken(pushToken, true) },
                PushTokenUpdateErrorLogger
            )

        // The token is logged only when tokenExpiredCheck returns false.
        if (!isTokenErrorCaptured) {
            Logger.e("push token 갱신 요청 실패!!!!!!!!!!!!!!!!!!!!!!!! \n%s", pushToken)
        }
    }
}
