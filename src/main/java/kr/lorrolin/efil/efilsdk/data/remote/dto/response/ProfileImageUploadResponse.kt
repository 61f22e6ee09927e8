package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * Outcome of a profile image upload, with the stored image's id.
 */
data class ProfileImageUploadResponse(val responseStatus: LoginResponse.ResponseStatus, val imageId: String?)
