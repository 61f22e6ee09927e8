/*
 * Carries a record key and a trackerYN value, both non-null strings.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class TrackerCheckRequest(
    val recordkey: String,
    val trackerYN: String,
)
