/*
 * entry, nickname and email are nullable and must be checked before use.
 */
package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * The signed-in account on the login server.
 */
data class MeResponse(val responseStatus: LoginResponse.ResponseStatus, val entry: Entry?) {
    data class Entry(val userId: String, val nickname: String?, val email: String?)
}
