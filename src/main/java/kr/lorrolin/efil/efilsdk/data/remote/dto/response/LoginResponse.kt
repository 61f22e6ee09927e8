/*
 * Sign-in answer in two parts: a status with code, addition and comment, and the token triple.
 */
package kr.lorrolin.efil.efilsdk.data.remote.dto.response

/**
 * Answer of the login server to a sign-in (also the JSON a social sign-in page hands over).
 */
data class LoginResponse(val responseStatus: ResponseStatus, val token: Token) {
    data class ResponseStatus(val code: Int, val addition: Int, val comment: String)
    /**
     * EfilAPI's password calls send "Bearer " plus the access token as their Authorization header.
     */
    data class Token(val token_type: String, val access_token: String, val refresh_token: String)
}
