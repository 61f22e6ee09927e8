/*
 * Handles a token refresh result: an invalid-refresh-token status signs the user out, while any
 * other status stores the new tokens and calls onResponse.
 */
package kr.lorrolin.efilcare.data.remote

import kr.lorrolin.efil.efilsdk.data.remote.NetworkUtil
import kr.lorrolin.efil.efilsdk.data.remote.dto.response.LoginResponse
import kr.lorrolin.efilcare.data.local.UserRepository

internal class EfilCareAPIRequestRefreshTokenInUse1(private val onResponse: () -> Unit) : (LoginResponse) -> Unit {
	override fun invoke(response: LoginResponse) {
		if (response.responseStatus.code == NetworkUtil.CODE_INVALID_REFRESH_TOKEN) {
			EfilCareAPI.executeSignOut()
		} else {
			response.token.run {
				UserRepository.refreshUserToken(token_type, access_token, refresh_token)
			}
			// Runs only after refreshUserToken returns; the sign-out branch never calls it.
			onResponse.invoke()
		}
	}
}
