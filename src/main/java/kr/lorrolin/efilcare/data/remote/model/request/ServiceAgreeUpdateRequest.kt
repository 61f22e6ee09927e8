package kr.lorrolin.efilcare.data.remote.model.request

/**
 * The consent flag travels as a string, not a Boolean.
 */
data class ServiceAgreeUpdateRequest(
    val serviceYn: String
)
