package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * Outcome of a profile change.
 */
data class ProfileChangeResponse(val responseStatus: LoginResponse.ResponseStatus)
