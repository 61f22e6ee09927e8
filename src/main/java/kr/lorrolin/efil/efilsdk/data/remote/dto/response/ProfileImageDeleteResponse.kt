package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * Outcome of a profile image removal.
 */
data class ProfileImageDeleteResponse(val responseStatus: LoginResponse.ResponseStatus)
