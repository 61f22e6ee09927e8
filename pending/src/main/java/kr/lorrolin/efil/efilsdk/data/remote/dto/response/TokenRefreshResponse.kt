package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * New token triple given for a refresh token.
 */
data class TokenRefreshResponse(val responseStatus: LoginResponse.ResponseStatus, val token: LoginResponse.Token)
