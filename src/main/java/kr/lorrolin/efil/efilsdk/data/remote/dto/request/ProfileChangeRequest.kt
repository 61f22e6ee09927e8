/*
 * Request body wrapping five profile string fields in one entry object.
 */
package kr.lorrolin.efil.efilsdk.data.remote.dto.request

data class ProfileChangeRequest(
    val entry: Entry
) {
    data class Entry(
        val nickname: String,
        val gender: String,
        val email: String,
        val birthdate: String,
        val relationship: String
    )
}
