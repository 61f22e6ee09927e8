package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * A token refresh is answered like a sign-in: status and the new token triple.
 */
typealias TokenRefreshResponse = LoginResponse
