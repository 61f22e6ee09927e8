/*
 * Turns a successful sign-in LoginResponse into one call to EfilCareAPI.checkSignInCode. It passes
 * along the view, the auto-login flag and the three callbacks it was given when it was built.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efilcare.base.BaseView
import kr.lorrolin.efilcare.data.remote.model.response.ServiceProfileResponse

class SignInSuccessHandler(private val view: BaseView,
                           private val isAutoLogin: Boolean,
                           private val onResponse: (ServiceProfileResponse) -> Unit,
                           private val onError: (Throwable) -> Unit,
                           private val onNotice: (Any?, Any?, Any?) -> Unit) : (LoginResponse) -> Unit {
    override fun invoke(response: LoginResponse) {
        // All decisions about the login response are made in checkSignInCode, and this handler
        // keeps no state of its own.
        EfilCareAPI.checkSignInCode(view, isAutoLogin, response, onResponse, onError, onNotice)
    }
}
