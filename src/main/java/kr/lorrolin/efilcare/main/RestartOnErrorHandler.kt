/*
 * An error callback that ignores the throwable and calls EfilCareAPI.executeRestart on any
 * failure.
 */
package kr.lorrolin.efilcare.main

import kr.lorrolin.efilcare.data.remote.EfilCareAPI

object RestartOnErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        EfilCareAPI.executeRestart()
    }
}
