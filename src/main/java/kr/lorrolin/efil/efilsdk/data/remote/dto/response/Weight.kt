/*
 * Holds a weight reading as a value string paired with its unit string.
 */
package kr.lorrolin.efil.efilsdk.data.remote.dto.response

data class Weight (
        val value: String,
        val unit: String
)
