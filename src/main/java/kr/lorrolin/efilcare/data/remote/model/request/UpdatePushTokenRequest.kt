/*
 * Wraps a single non-null push token string as a request model.
 */
package kr.lorrolin.efilcare.data.remote.model.request

data class UpdatePushTokenRequest (
    val pushToken: String,
)
