package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * The user's health record values (e.g. weight) kept on the login server.
 */
data class RecordsResponse(val responseStatus: LoginResponse.ResponseStatus, val weight: List<Weight>?)
