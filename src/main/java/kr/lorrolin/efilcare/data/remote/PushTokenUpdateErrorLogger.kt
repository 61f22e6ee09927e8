/*
 * Error callback that logs one fixed failure message and ignores the throwable it receives.
 */
package kr.lorrolin.efilcare.data.remote

import com.orhanobut.logger.Logger

object PushTokenUpdateErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger.e("push token 갱신 요청 실패!!!!!!!!!!!!!!!!!!!!!!!!")
    }
}
