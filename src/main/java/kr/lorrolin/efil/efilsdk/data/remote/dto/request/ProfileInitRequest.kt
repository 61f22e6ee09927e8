/*
 * Request body whose only field is a nickname.
 */
package kr.lorrolin.efil.efilsdk.data.remote.dto.request

data class ProfileInitRequest(
    val nickname: String

)
