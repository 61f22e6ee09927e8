package kr.lorrolin.efil.efilsdk.data.remote.dto.response

import kr.lorrolin.efil.efilsdk.data.remote.dto.request.ProfileChangeRequest

/**
 * The account's profile, with the fields a ProfileChangeRequest changes.
 */
data class ProfileResponse(val responseStatus: LoginResponse.ResponseStatus, val entry: ProfileChangeRequest.Entry?)
