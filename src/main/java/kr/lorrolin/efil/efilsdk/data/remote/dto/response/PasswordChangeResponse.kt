package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * Outcome of a password change or set; code 1000 means done.
 */
data class PasswordChangeResponse(val responseStatus: LoginResponse.ResponseStatus)
