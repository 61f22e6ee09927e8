/*
 * A plain data holder that pairs a thumbnail URL with its text.
 */
package kr.lorrolin.efilcare.data.remote.model.response

data class Step(
    val thumbnailUrl: String,
    val thumbnailText: String
)
